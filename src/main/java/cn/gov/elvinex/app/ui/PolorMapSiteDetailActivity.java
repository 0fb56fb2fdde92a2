/*
 * Shows one site's detail page, identified by the id and key extras, with the name extra as the
 * header title. loadData fetches a JSON object on a worker thread and posts it to a Handler on the
 * UI thread. The Handler parses it into a SiteDetail and appends it to siteDetailList. It then
 * shows the first entry: info goes into the time text, and the mark value is loaded into the
 * WebView with zoom and JavaScript enabled.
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

public class PolorMapSiteDetailActivity extends Activity {

	private ImageView backImg;
	private AppContext appContext;
	public static String SITE_URL = "http://elvinex.gov.cn/";

	private TextView headerTitle;
	private TextView timeText;
	private String id, key, name;
	private ArrayList<SiteDetail> siteDetailList;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_map_sitedetail);
		appContext = (AppContext) getApplication();
		// id and key are passed to loadData unchanged and form the request for the site's child
		// data.
		id = getIntent().getStringExtra("id");
		key = getIntent().getStringExtra("key");
		name = getIntent().getStringExtra("name");
		siteDetailList = new ArrayList<PolorMapSiteDetailActivity.SiteDetail>();
		headerTitle = (TextView) findViewById(R.id.images_header_title);
		headerTitle.setText(name);
		timeText=(TextView)findViewById(R.id.sitedetail_time);
		mWebView = (WebView) findViewById(R.id.img_webview);

		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));

		loadData(id, key);

	}

	/**
	 * Gson fills these fields from JSON keys with the same names.
	 */
	private class SiteDetail {
		String id, mark, thumb, info;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		@Override
		public String toString() {
			return "SiteDetail [id=" + id + ", mark=" + mark + ", thumb="
					+ thumb + ", info=" + info + "]";
		}

		public SiteDetail(String id, String mark, String thumb, String info) {
			super();
			this.id = id;
			this.mark = mark;
			this.thumb = thumb;
			this.info = info;
		}
	}

	private void loadData(final String id, final String key) {

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = (String) msg.obj;
				Log.e("mobilepolor", json);
				SiteDetail siteDetail = new Gson().fromJson(json,
						SiteDetail.class);
				// The list only grows, and the view always reads element 0, so any later result
				// would be appended while the first one stayed on screen.
				siteDetailList.add(siteDetail);
				if (siteDetailList.size() > 0) {
					// the mark field holds the page address to show
					String url = siteDetailList.get(0).getMark();
					timeText.setText(siteDetailList.get(0).getInfo());
					
					// The settings are applied before loadUrl so that the first page load already
					// has zoom controls and JavaScript.
					mWebView.getSettings().setSupportZoom(true);
					mWebView.getSettings().setBuiltInZoomControls(true);
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl(url);
					
					
				}

			}
		};
		// The request runs off the UI thread, and only the Handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String list = appContext.getPolorMapSitesChild(id, key);
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

}
