/*
 * Shows the detail for one site on one date: a line of text and three web views. onCreate reads
 * the id, date and name extras, sets the header to the name, looks up the views and calls
 * loadData. loadData fetches a single JSON object from AppContext.getWeatherDetail on a worker
 * thread. A Handler made on the main thread then parses it into SiteDetail, shows its data text,
 * and loads its t, h and ws values as URLs into the three WebViews.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.UIHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public class WeatherDetailActivity extends Activity {
	public static String SITE_URL = "http://polar.example/";
	private TextView headerTitle;
	private TextView detailText;
	private ImageView mImageViewT;
	private ImageView mImageViewH;
	private ImageView mImageViewWS;
	private WebView mImageViewTWeb;
	private WebView mImageViewHWeb;
	private WebView mImageViewWSWeb;
	private String id;
	private String date;
	private String name;
	private ImageView backImg;
	private ArrayList<SiteDetail> siteDetailList;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_weather_sitedetail);
		appContext = (AppContext) getApplication();
		id = getIntent().getStringExtra("id");
		date = getIntent().getStringExtra("date");
		name = getIntent().getStringExtra("name");
		siteDetailList = new ArrayList<SiteDetail>();
		headerTitle = (TextView) findViewById(R.id.images_header_title);
		headerTitle.setText(name);
		detailText = (TextView) findViewById(R.id.sitedetail_time);
		mImageViewT = (ImageView) findViewById(R.id.img_webview_t);
		mImageViewH = (ImageView) findViewById(R.id.img_webview_h);
		mImageViewWS = (ImageView) findViewById(R.id.img_webview_ws);
		mImageViewTWeb = (WebView) findViewById(R.id.img_webview_t_web);
		mImageViewHWeb = (WebView) findViewById(R.id.img_webview_h_web);
		mImageViewWSWeb = (WebView) findViewById(R.id.img_webview_ws_web);
		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		loadData(id, date);
	}

	/**
	 * Gson fills these fields from JSON fields with the same names; data is shown as text, and t,
	 * h and ws are each loaded as a page URL.
	 */
	private class SiteDetail {
		String data;
		String t;
		String h;
		String ws;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getT() {
			return t;
		}

		public void setT(String t) {
			this.t = t;
		}

		public String getH() {
			return h;
		}

		public void setH(String h) {
			this.h = h;
		}

		public String getWs() {
			return ws;
		}

		public void setWs(String ws) {
			this.ws = ws;
		}

		public SiteDetail(String data, String t, String h, String ws) {
			super();
			this.data = data;
			this.t = t;
			this.h = h;
			this.ws = ws;
		}

		@Override
		public String toString() {
			return "SiteDetail [data=" + data + ", t=" + t + ", h=" + h
					+ ", ws=" + ws + "]";
		}

	}

	/**
	 * key receives the date extra; both parameters are final so the worker Runnable can capture
	 * them.
	 */
	private void loadData(final String id, final String key) {

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				Log.e("mobilepolor", str);
				Gson gson = new Gson();
				// The response must be one JSON object, not an array.
				SiteDetail siteDetail = gson.fromJson(str, SiteDetail.class);
				siteDetailList.add(siteDetail);
				if (siteDetailList.size() > 0) {
					String data = siteDetailList.get(0).getData();
					String ws = siteDetailList.get(0).getWs();
					String t = siteDetailList.get(0).getT();
					String h = siteDetailList.get(0).getH();
					// Each WebView gets zoom, built-in zoom controls and JavaScript before
					// loadUrl, so the settings apply to that page; t goes to the _t_web view, h to
					// _h_web and ws to _ws_web.
					detailText.setText(data);
					mImageViewTWeb.getSettings().setSupportZoom(true);
					mImageViewTWeb.getSettings().setBuiltInZoomControls(true);
					mImageViewTWeb.getSettings().setJavaScriptEnabled(true);
					mImageViewTWeb.loadUrl(t);
					mImageViewHWeb.getSettings().setSupportZoom(true);
					mImageViewHWeb.getSettings().setBuiltInZoomControls(true);
					mImageViewHWeb.getSettings().setJavaScriptEnabled(true);
					mImageViewHWeb.loadUrl(h);
					mImageViewWSWeb.getSettings().setSupportZoom(true);
					mImageViewWSWeb.getSettings().setBuiltInZoomControls(true);
					mImageViewWSWeb.getSettings().setJavaScriptEnabled(true);
					mImageViewWSWeb.loadUrl(ws);
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the returned string goes unchanged to the main-thread
				// Handler.
				String list = appContext.getWeatherDetail(id, key);
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
