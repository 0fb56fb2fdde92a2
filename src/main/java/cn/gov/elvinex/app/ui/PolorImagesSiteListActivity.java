/*
 * Shows one site's name and picture from the intent, then fetches its child-site list on a worker
 * thread and shows the names in a ListView. Gson parses the JSON reply into ChildSite objects,
 * which are kept in two parallel lists: one holds the objects for clicks and one holds the names
 * the ArrayAdapter displays. Both lists are filled in the same order, so a row position indexes
 * both. Subclasses change the data source and the target screen by overriding getSiteList and
 * getSiteDetailActivity.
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

/**
 * Lists the cameras of one image site. Tapping one opens PolorImagesSiteDetailActivity with the
 * site id, the camera's key and its name.
 */
public class PolorImagesSiteListActivity extends Activity {
	public static String SITE_URL = "http://elvinex.gov.cn/";
	private String siteId;
	private TextView headerTitle;
	private TextView siteTitle;
	private ImageView siteImage;
	private ArrayList<ChildSite> childSiteList = new ArrayList<ChildSite>();
	private ArrayList<String> childSiteNameList = new ArrayList<String>();
	private ArrayAdapter mAdapter;
	private ListView mListView;
	private ImageView backImg;
	/**
	 * Protected and set in onCreate before loadData starts, so subclass overrides of getSiteList
	 * can use it.
	 */
	protected AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_images_sitelist);
		appContext = (AppContext) getApplication();
		siteId = getIntent().getStringExtra("id");
		// data 格式为 "名称;图片相对路径"，没有图片部分时与网格一样整段使用
		String data = getIntent().getStringExtra("data");
		String[] darr = data.split(";");
		String name = darr[0];
		// Example: "A;img/a.jpg" gives the name "A" and the site root plus "img/a.jpg"; data
		// without a semicolon serves as both the name and the image address.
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
		// Backed by childSiteNameList itself, so adding names and calling notifyDataSetChanged is
		// enough to show them.
		mAdapter = new ArrayAdapter(this,
				R.layout.polor_images_sitelist_item, childSiteNameList);
		mListView = (ListView) findViewById(R.id.sitelist_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(goSiteDetailListener);
		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		loadData(siteId);
	}

	/**
	 * 站点下的子站点列表 [{key, name}]
	 */
	protected String getSiteList(String id) {
		return appContext.getPolorImageSiteList(id);
	}

	protected Class<?> getSiteDetailActivity() {
		return PolorImagesSiteDetailActivity.class;
	}

	private AdapterView.OnItemClickListener goSiteDetailListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is valid here because names and ChildSite objects are appended in the
			// same order.
			ChildSite cs = childSiteList.get(position);
			Intent i = new Intent(PolorImagesSiteListActivity.this,
					getSiteDetailActivity());
			i.putExtra("id", siteId);
			i.putExtra("key", cs.key);
			i.putExtra("name", cs.name);
			startActivity(i);
		}
	};

	private class ChildSite {
		/**
		 * Gson fills these by matching the JSON keys key and name to the field names.
		 */
		String key;
		String name;
	}

	/**
	 * Appends to the existing lists; it runs once per onCreate, which starts with empty lists.
	 */
	private void loadData(final String id) {

		// Created on the main thread inside onCreate, so parsing and adapter updates happen on
		// that thread.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				Log.e("mobilepolor", str);
				ChildSite[] sites = new Gson().fromJson(str, ChildSite[].class);
				childSiteList.addAll(Arrays.asList(sites));
				for (ChildSite c : sites) {
					childSiteNameList.add(c.name);
				}
				mAdapter.notifyDataSetChanged();
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				String list = getSiteList(id);
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
