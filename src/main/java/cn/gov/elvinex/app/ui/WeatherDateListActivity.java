/*
 * Shows one site's title, image and list of dates, and opens the detail screen for a tapped date.
 * onCreate splits the "data" extra into a name and an image URL, fills the header views, and binds
 * an ArrayAdapter to childSiteNameList. loadData then fetches the site's dates on a worker thread,
 * and a main-thread Handler parses them with Gson into ChildSite objects. childSiteList and
 * childSiteNameList are filled in the same order, so a list position names the same entry in both.
 * A tap sends the site id, that date and the site name to WeatherDetailActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.BitmapManager;
import cn.gov.elvinex.app.commons.UIHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class WeatherDateListActivity extends Activity {
	public static String SITE_URL = "http://polar.example/";
	private String siteId;
	private String data;
	private String name;
	private TextView headerTitle;
	private TextView siteTitle;
	private ImageView siteImage;
	private ArrayList<ChildSite> childSiteList = new ArrayList<ChildSite>();
	/**
	 * Holds only the date strings shown in the list, one per entry of childSiteList and in the
	 * same order.
	 */
	private ArrayList<String> childSiteNameList = new ArrayList<String>();
	private ArrayAdapter mAdapter;
	private ListView mListView;
	private ImageView backImg;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_images_sitelist);
		appContext = (AppContext) getApplication();
		siteId = getIntent().getStringExtra("id");
		data = getIntent().getStringExtra("data");
		// The "data" extra is "name;image", the same string the grid cell was built from; as in the
		// grid, data without the image part is taken whole. The name becomes both the header and
		// the site label.
		String[] darr = data.split(";");
		name = darr[0];
		// For example, "North Station;img/ns.jpg" yields SITE_URL + "img/ns.jpg".
		String imgUrl = darr.length >= 2 ? SITE_URL + darr[1] : data;
		headerTitle = (TextView) findViewById(R.id.images_header_title);
		siteTitle = (TextView) findViewById(R.id.siteitem_name);
		headerTitle.setText(name);
		siteTitle.setText(name);
		siteImage = (ImageView) findViewById(R.id.siteitem_img);
		BitmapManager bmpManager = new BitmapManager(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.image_loading));
		bmpManager.loadBitmap(imgUrl, siteImage);
		childSiteList = new ArrayList<ChildSite>();
		childSiteNameList = new ArrayList<String>();
		// The adapter wraps childSiteNameList itself, so dates added in handleMessage appear after
		// notifyDataSetChanged; each row's layout must be a TextView for ArrayAdapter to fill it.
		mAdapter = new ArrayAdapter(this,
				R.layout.polor_images_sitelist_item, childSiteNameList);
		mListView = (ListView) findViewById(R.id.sitelist_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(goWeatherDetailListener);
		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		loadData(siteId);
	}

	private AdapterView.OnItemClickListener goWeatherDetailListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes childSiteList, which lines up with the displayed names because
			// both lists are appended in one pass.
			ChildSite cs = childSiteList.get(position);
			Intent i = new Intent(WeatherDateListActivity.this,
					WeatherDetailActivity.class);
			i.putExtra("id", siteId);
			i.putExtra("date", cs.getDate());
			// The parsed name is sent, not the raw data string, so the detail screen's header
			// matches this one.
			i.putExtra("name", name);
			startActivity(i);
		}
	};

	/**
	 * Gson fills date from each JSON object's field of that name and ignores any other fields.
	 */
	private class ChildSite {
		String date;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public ChildSite(String date) {
			super();
			this.date = date;
		}

		@Override
		public String toString() {
			return "ChildSite [date=" + date + "]";
		}

	}

	/**
	 * The parameter is final so the worker Runnable below can capture it.
	 */
	private void loadData(final String id) {

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				ArrayList<ChildSite> list = new ArrayList<ChildSite>();
				Gson gson = new Gson();
				ChildSite[] childSites = gson
						.fromJson(str, ChildSite[].class);
				Log.e("mobilepolor", list.toString());
				list.addAll(Arrays.asList(childSites));
				childSiteList.addAll(list);
				// Dates are added in the same order as the ChildSite entries just appended, which
				// keeps both lists index-aligned.
				for (ChildSite c : childSites) {
					childSiteNameList.add(c.getDate());
				}
				mAdapter.notifyDataSetChanged();
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result string is posted unchanged to the Handler
				// created above on the main thread.
				String list = appContext.getWeatherDateList(id);
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
