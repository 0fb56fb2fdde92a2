/*
 * Shows a grid of weather sites fetched in the background, and opens a date list for the site that
 * is tapped. onCreate builds the grid around an adapter that wraps this activity's own siteImgs
 * list, then calls loadData. loadData fetches a JSON array from AppContext.getWeatherSites on a
 * worker thread and hands the string to a Handler made on the main thread. That Handler parses the
 * array with Gson, appends the results to the shared list and notifies the adapter. Each cell
 * splits its site's data string at ";" into a label and an image path under SITE_URL.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.BitmapManager;
import cn.gov.elvinex.app.commons.UIHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class WeatherActivity extends Activity {
	public static String SITE_URL = "http://polar.example/";
	private GridView mGridView;
	private ArrayList<SiteImgBean> siteImgs;
	private ImageAdapter mAdapter;
	private ImageView backImg;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_weather);
		appContext = (AppContext) getApplication();
		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		mGridView = (GridView) findViewById(R.id.data_grid);
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		// Half the display width, e.g. 540 pixels on a 1080-pixel-wide screen, so each cell is
		// sized for two per row.
		mGridView.setColumnWidth(width / 2);
		siteImgs = new ArrayList<SiteImgBean>();
		// The adapter is given this same list object, so items that loadData appends appear after
		// notifyDataSetChanged without setting a new adapter.
		mAdapter = new ImageAdapter(this, siteImgs);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(goWeatherDateListListener);
		// Called last so the adapter and click listener exist before any result can reach the
		// Handler.
		loadData();
	}

	private AdapterView.OnItemClickListener goWeatherDateListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes siteImgs directly; this matches the grid because the adapter
			// reads the same list.
			SiteImgBean siteImgBean = siteImgs.get(position);
			Intent i = new Intent(WeatherActivity.this,
					WeatherDateListActivity.class);
			i.putExtra("id", siteImgBean.getId());
			// The raw "name;image" string is forwarded, and the next screen splits it again
			// itself.
			i.putExtra("data", siteImgBean.getData());
			startActivity(i);
		}
	};

	/**
	 * Gson fills id and data from the JSON fields of the same names; data carries the label and
	 * image path joined by a semicolon.
	 */
	private class SiteImgBean {
		private String id;
		private String data;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return "SiteImgBean [id=" + id + ", data=" + data + "]";
		}

		public SiteImgBean(String id, String data) {
			super();
			this.id = id;
			this.data = data;
		}

	}

	private void loadData() {

		// Created on the thread that runs onCreate, so handleMessage runs on the main thread and
		// may touch siteImgs and the adapter, while the worker only posts the string.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				Log.e("mobilepolor", str);
				Gson gson = new Gson();
				// The response must be a JSON array of objects; parsed entries are appended to
				// whatever the list already holds.
				SiteImgBean[] siteimgs = gson
						.fromJson(str, SiteImgBean[].class);
				siteImgs.addAll(Arrays.asList(siteimgs));
				mAdapter.notifyDataSetChanged();
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, and whatever string comes back is passed through
				// unchanged in msg.obj.
				String list = appContext.getWeatherSites();
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private class ImageAdapter extends BaseAdapter {
		ArrayList<SiteImgBean> siteImgs = new ArrayList<SiteImgBean>();
		Context context;
		private LayoutInflater mInflater;

		public ImageAdapter(Context context, ArrayList<SiteImgBean> siteImgs) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// Replaces the field's initial empty list with the activity's list, so both share one
			// object.
			this.siteImgs = siteImgs;
		}

		@Override
		public int getCount() {
			return siteImgs.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewhold = null;
			// Only a new row inflates the layout and caches its two child views in a ViewHold tag;
			// a recycled row reuses that tag and skips findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.polor_images_siteitem, null);
				viewhold = new ViewHold();
				viewhold.img = (ImageView) convertView
						.findViewById(R.id.siteitem_img);
				viewhold.name = (TextView) convertView
						.findViewById(R.id.siteitem_name);
				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHold) convertView.getTag();
			}
			SiteImgBean s = siteImgs.get(position);
			String data = s.getData();
			// For example, "North Station;img/ns.jpg" gives the label "North Station" and the URL
			// SITE_URL + "img/ns.jpg". A string with no semicolon splits to one element, so the
			// label and image URL both stay the whole string.
			String[] darr = data.split(";");
			String name = data;
			String imgUrl = data;
			if (darr != null && darr.length >= 2) {
				name = darr[0];
				imgUrl = SITE_URL + darr[1];
			}
			viewhold.name.setText(name);
			// The decoded image_loading drawable is handed to a BitmapManager built for this bind,
			// which then loads imgUrl into this cell's ImageView.
			BitmapManager bmpManager = new BitmapManager(
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading));
			bmpManager.loadBitmap(imgUrl, viewhold.img);
			return convertView;
		}

		private class ViewHold {
			public ImageView img;
			public TextView name;
		}
	}
}
