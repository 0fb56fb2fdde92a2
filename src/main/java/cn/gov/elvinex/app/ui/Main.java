/*
 * Home screen: an auto-scrolling pager of image news with a title indicator, plus thirteen icon
 * images that each open another screen. onCreate builds the pager adapter over the still-empty
 * newsList, wires the icons, then starts a worker thread that fetches the image-news JSON.
 * newsListHandler parses the reply into ImageNewsBean items on the UI thread, appends up to three
 * of them to newsList and notifies the adapter. When appContext.isCheckUp() is true, onCreate also
 * calls UpdateManager.checkAppUpdate with false as its second argument.
 */
package cn.gov.elvinex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.adapter.ImagePagerAdapter2;
import cn.gov.elvinex.app.commons.UpdateManager;
import cn.gov.elvinex.app.ui.pubgps.GPSPublishedActivity;

import com.google.gson.Gson;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class Main extends BaseActivity {

	private AppContext appContext;// 全局Context
	/**
	 * Passed to ImagePagerAdapter2 when the adapter is created. The handler later adds items here
	 * and then calls notifyDataSetChanged.
	 */
	private ArrayList<ImageNewsBean> newsList = new ArrayList<Main.ImageNewsBean>();
	private ImagePagerAdapter2 adapter;
	public static final String MEITI = "01001";
	public static final String JISHI = "01002";
	// 通知公告
	public static final String TONGZHI = "01005";


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		appContext = (AppContext) getApplication();
		AutoScrollViewPager newsPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.view_pager_indict);
		// newsList is still empty at this point; items arrive later through newsListHandler.
		adapter = new ImagePagerAdapter2(appContext, newsList);
		newsPager.setAdapter(adapter.setInfiniteLoop(false));
		indicator.setViewPager(newsPager);
		newsPager.setInterval(4000);
		newsPager.setCurrentItem(0);
		initMainContent();
		getImageNewsList();
		// The update check starts after the news request and does not wait for it.
		if (appContext.isCheckUp()) {
			UpdateManager.getUpdateManager().checkAppUpdate(this, false);
		}
	}

	/**
	 * 首页图标设置相应
	 * 
	 */
	private void initMainContent() {
		ImageView newsImgaeView = (ImageView) findViewById(R.id.xinwen);
		ImageView baomingImgaeView = (ImageView) findViewById(R.id.duiyuan);
		ImageView reportImgaeView = (ImageView) findViewById(R.id.kaocha);
		ImageView paperImgaeView = (ImageView) findViewById(R.id.lunwen);
		ImageView xuelongImgaeView = (ImageView) findViewById(R.id.xuelong);
		ImageView polorImageImgaeView=(ImageView) findViewById(R.id.yingxiang);
		ImageView gpsImgaeView=(ImageView) findViewById(R.id.gps);
		ImageView yanchaoImgaeView=(ImageView) findViewById(R.id.yanchao);
		ImageView weatherImgaeView=(ImageView) findViewById(R.id.qixiang);
		ImageView mapImgaeView=(ImageView) findViewById(R.id.ditu);
		ImageView resourceImgaeView=(ImageView) findViewById(R.id.ziyuan);
		ImageView specialImgaeView=(ImageView) findViewById(R.id.zhuanxiang);
		ImageView loginImgaeView=(ImageView) findViewById(R.id.login);
		setImageClickListener(newsImgaeView, NewsListActivity.class);
		setImageClickListener(baomingImgaeView, BaomingActivity.class);
		setImageClickListener(reportImgaeView, ResearchActivity.class);
		setImageClickListener(paperImgaeView, PaperActivity.class);
		setImageClickListener(xuelongImgaeView, XueLong.class);
		setImageClickListener(polorImageImgaeView, PolorImagesActivity.class);
		setImageClickListener(gpsImgaeView, GpsActivity.class);
		setImageClickListener(yanchaoImgaeView, TideDataActivity.class);
		setImageClickListener(weatherImgaeView, WeatherActivity.class);
		setImageClickListener(mapImgaeView, PolorMapActivity.class);
		setImageClickListener(resourceImgaeView,GPSPublishedActivity.class);
		setImageClickListener(specialImgaeView,PolarSpecial.class);
		setImageClickListener(loginImgaeView, LoginActivity.class);
	}

	/**
	 * Each click builds a fresh explicit Intent for cl from this activity.
	 */
	private void setImageClickListener(ImageView img,final Class cl){
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, cl);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Fetches off the UI thread and hands the raw JSON string to newsListHandler. It is called
	 * once, from onCreate.
	 */
	private void getImageNewsList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String list = appContext.getImageNewsList();
				Message msg = new Message();
				msg.obj = list;
				newsListHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 处理新闻列表的Handler
	 */
	private Handler newsListHandler = new Handler() {
		// This field initialiser runs while the activity is constructed on the UI thread, so the
		// Handler delivers the worker's message there.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			ArrayList<ImageNewsBean> newsTypeList = new ArrayList<ImageNewsBean>();
			Gson gson = new Gson();
			// A null reply or a JSON null gives a null array, which the check below skips.
			ImageNewsBean[] newsType = gson.fromJson(json,
					ImageNewsBean[].class);
			if (newsType != null) {
				newsTypeList.addAll(Arrays.asList(newsType));
				// show at most the first three items
				newsList.addAll(newsTypeList.subList(0, Math.min(3, newsTypeList.size())));
				adapter.notifyDataSetChanged();
			}
		}

	};

	/**
	 * Gson fills id, title and picurl from JSON keys with the same names, one instance per element
	 * of the reply array.
	 */
	public class ImageNewsBean {
		private String id;
		private String title;
		private String picurl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		@Override
		public String toString() {
			return "ImageNewsBean [id=" + id + ", title=" + title + ", picurl="
					+ picurl + "]";
		}
	}
}
