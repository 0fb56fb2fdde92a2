/*
 * Lets the user choose a site and a date, then fetches that day's GPS data for the site and shows
 * one record's fields and image. The spinner listener writes siteid, and the date picker holds the
 * date. loadData reads both on a worker thread, calls appContext.getGPSDataDetail and posts the
 * returned JSON string to a Handler on the UI thread, which parses it and updates the views. Each
 * JSON value is a semicolon-separated record whose last field is an image URL.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.BitmapManager;
import cn.gov.elvinex.app.commons.UIHelper;
import cn.gov.elvinex.app.ui.pubgps.GPSPublishedActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsActivity extends Activity {
	private ImageView backImg;
	private AppContext appContext;
	public static String SITE_URL = "http://elvinex.gov.cn/";
	/**
	 * Site codes sent as siteid to getGPSDataDetail. The spinner listener chooses among them by
	 * position.
	 */
	public static String SITE_CHANGCHENG = "01";
	public static String SITE_ZHONGSHAN = "02";
	public static String SITE_HUANGHE = "03";

	private View gps_data_list;
	private TextView value1, value2, value3, value4, value5;
	private Button getDataButton;
	private ArrayList<String> dataList = new ArrayList<String>();
	private ArrayAdapter mAdapter;
	private Spinner mSpinner;
	private DatePicker mDatePicker;
	/**
	 * Starts as SITE_CHANGCHENG and changes only in onItemSelected. It is read from the worker
	 * thread in loadData.
	 */
	private String siteid = SITE_CHANGCHENG;
	private ImageView mImageView;
	private TextView pubGps;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps);
		appContext = (AppContext) getApplication();
		backImg = (ImageView) findViewById(R.id.gps_head_back);
		backImg.setOnClickListener(UIHelper.finish(GpsActivity.this));
		value1 = (TextView) findViewById(R.id.value1);
		value2 = (TextView) findViewById(R.id.value2);
		value3 = (TextView) findViewById(R.id.value3);
		value4 = (TextView) findViewById(R.id.value4);
		value5 = (TextView) findViewById(R.id.value5);
		gps_data_list = findViewById(R.id.gps_data_list);
		pubGps = (TextView) findViewById(R.id.pub_gps);
		pubGps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GpsActivity.this,GPSPublishedActivity.class);
				startActivity(i);
			}
		});
		
		getDataButton = (Button) findViewById(R.id.button_check);
		getDataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		mAdapter = new ArrayAdapter(this,
				R.layout.polor_images_sitelist_item, dataList);
		mImageView = (ImageView) findViewById(R.id.gps_data_img);

		mDatePicker = (DatePicker) findViewById(R.id.datePicker1);
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// default to yesterday; year and month are read after the roll back
		calendar.set(Calendar.DAY_OF_MONTH, day - 1);
		// On the first day of a month, day - 1 is 0, which the lenient Calendar turns into the
		// last day of the previous month. Reading YEAR and MONTH afterwards therefore gives that
		// earlier month, and the earlier year in January.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int pre = calendar.get(Calendar.DAY_OF_MONTH);
		// No change listener is set; loadData reads the picker's current values when it runs.
		mDatePicker.init(year, month, pre, null);
		mSpinner = (Spinner) findViewById(R.id.gps_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner order differs from the constants' order: position 0 selects
				// SITE_HUANGHE, 1 selects SITE_CHANGCHENG and 2 selects SITE_ZHONGSHAN. Any other
				// position keeps the previous siteid.
				switch (position) {
				case 0:
					siteid = SITE_HUANGHE;
					break;
				case 1:
					siteid = SITE_CHANGCHENG;
					break;
				case 2:
					siteid = SITE_ZHONGSHAN;
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void loadData() {
		// Created inside loadData, which runs from a button click on the UI thread, so
		// handleMessage also runs there and may touch views. Each click makes a new Handler and a
		// new thread.
		final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = (String) msg.obj;
				Log.e("mobilepolor", json);
				String imgUrl = "";
				// Cleared on every reply, so dataList holds only the values of the latest
				// response.
				dataList.clear();
				try {
					JSONObject o = new JSONObject(json);
					Iterator<String> keys = o.keys();
					// Every key's record overwrites the five text views and imgUrl. With several
					// keys, the screen shows whichever record the iterator returns last.
					while (keys.hasNext()) {
						String key = keys.next();
						String v = o.getString(key);
						Log.e("mobilepolor", v);
						dataList.add(v);
						// semicolon-separated record, last field is the image URL
						String[] varr = v.split(";");
						imgUrl = varr[varr.length - 1];
						gps_data_list.setVisibility(View.VISIBLE);
						// Shows fields 1, 2, 4, 6 and 8 of the split record, so each record needs
						// at least nine fields. For example, "a;b;c;d;e;f;g;h;i;u" shows b, c, e,
						// g and i, and loads image u.
						value1.setText(varr[1]);
						value2.setText(varr[2]);
						value3.setText(varr[4]);
						value4.setText(varr[6]);
						value5.setText(varr[8]);
					}
					mAdapter.notifyDataSetChanged();
					Log.e("mobilepolor",imgUrl);
					BitmapManager bmpManager = new BitmapManager(BitmapFactory.decodeResource(
							GpsActivity.this.getResources(),
							R.drawable.image_loading));
					bmpManager.loadBitmap(imgUrl, mImageView);
				} catch (JSONException e1) {
					// Only JSON parse failures reach this toast, and the text views keep what they
					// showed before.
					e1.printStackTrace();
					UIHelper.ToastMessage(GpsActivity.this, "数据加载失败");
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// DatePicker months are zero-based, hence the +1. With %02d, month index 0 and day
				// 5 become "01" and "05" in the year-month-day string.
				String date = String.format("%d-%02d-%02d",
						mDatePicker.getYear(), mDatePicker.getMonth() + 1,
						mDatePicker.getDayOfMonth());
				String list = appContext.getGPSDataDetail(siteid, date);
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

}
