/*
 * Shows one news item: the title and date come from the launching intent, and the body is fetched
 * on a background thread. onCreate binds the views and then calls initData, which calls
 * AppContext.getNewsDetail and sends the raw string to mHandler. The handler parses it as JSON and
 * splits the value into an image URL and an HTML body. It starts the image load and fills the
 * WebView.
 */
package cn.gov.elvinex.app.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.BitmapManager;
import cn.gov.elvinex.app.commons.UIHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

	private AppContext appContext;
	private String newsDate;
	private String newsTitle;
	private ImageView news_detail_back;
	private TextView news_detail_title;
	private TextView news_detail_date;
	private ImageView news_detail_img;
	private WebView news_detail_content;
	/**
	 * Created while the activity is being built, so the handler's messages run on that thread,
	 * where the views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = "";
			String resultObj = (String) msg.obj;
			try {
				JSONObject jsonStr = new JSONObject(resultObj);
				Iterator iterator = jsonStr.keys();
			    // Only the value of the first key is used; an empty object leaves result empty.
			    if(iterator.hasNext()){  
			        String key = (String)iterator.next();  
			        result = jsonStr.get(key) + "";
			    }  
			} catch (JSONException e) {
				e.printStackTrace();
				UIHelper.ToastMessage(NewsDetailActivity.this, "数据加载失败");
			}
			// Content is "<image url>;<html body>"
			String imgUrl = "";
			String newsContent = "";
			// If parsing failed, result is "", which splits into one part, so both fields stay
			// empty and the WebView loads an empty page.
			String[] arrNews = result.split(";");
			if(arrNews.length >= 2) {
				imgUrl = arrNews[0];
				newsContent = result.substring(imgUrl.length() + 1);
			}
			
			Boolean isImg = false;
			// Lowercased first, so "PIC.JPG" also counts as an image.
			if (imgUrl.toLowerCase().endsWith("jpg")
					|| imgUrl.toLowerCase().endsWith("png")
					|| imgUrl.toLowerCase().endsWith("jpeg")
					|| imgUrl.toLowerCase().endsWith("gif")) {
				isImg = true;
			}
			
			if (imgUrl.startsWith("http://") && isImg) {
				news_detail_img.setVisibility(View.VISIBLE);
				BitmapManager bmpManager = new BitmapManager(
						BitmapFactory.decodeResource(appContext.getResources(),
								R.drawable.widget_dface_loading));
				bmpManager.loadBitmap(imgUrl, news_detail_img);
				
			}
			
			news_detail_content.getSettings().setJavaScriptEnabled(true);
			news_detail_content.loadData(newsContent, "text/html; charset=UTF-8", "UTF-8");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		appContext = (AppContext) getApplication();
		Intent intent = getIntent();
		String news_id = intent.getStringExtra("news_id");
		String news_catalog = intent.getStringExtra("news_catalog");
		newsTitle = intent.getStringExtra("news_title");
		newsDate = intent.getStringExtra("news_date");
		
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		news_detail_back.setOnClickListener(UIHelper.finish(this));
		news_detail_title = (TextView) findViewById(R.id.news_detail_title);
		news_detail_date = (TextView) findViewById(R.id.news_detail_date);
		news_detail_title.setText(newsTitle);
		news_detail_date.setText(newsDate);
		news_detail_img = (ImageView) findViewById(R.id.news_detail_img);
		news_detail_content = (WebView) findViewById(R.id.news_detail_content);
		// Called after every view is bound, because the handler writes to them when the reply
		// arrives.
		initData(news_catalog, news_id);
	}

	private void initData(final String news_catalog, final String news_id) {

		// The fetch runs off the calling thread, and the result is handed back only through
		// mHandler.
		new Thread() {
			
			@Override
			public void run() {
				String resultObj = appContext.getNewsDetail(news_catalog,news_id);
				Message msg = new Message();
				msg.obj = resultObj;
				mHandler.sendMessage(msg);
			}
		}.start();

	}
}
