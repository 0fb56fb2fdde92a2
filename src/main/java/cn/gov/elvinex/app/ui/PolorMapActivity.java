/*
 * Shows a two-column grid of site thumbnails and opens a site list when a cell is tapped. onCreate
 * wires the grid to an ImageAdapter over the empty siteImgs list, then loadData fetches a JSON
 * array on a worker thread and posts it to a Handler on the UI thread. The Handler parses the
 * array into SiteImgBean objects, appends them to the list the adapter shares, and refreshes the
 * grid. Each bean's data string is split on ';' into a caption and an image path, and the path is
 * prefixed with SITE_URL. A tap passes the bean's id and raw data to PolorMapSiteListActivity.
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

public class PolorMapActivity extends Activity {

	private ImageView backImg;
	private AppContext appContext;
	private ImageAdapter mAdapter;
	private GridView mGridView;

	private ArrayList<SiteImgBean> siteImgs;
	public static String SITE_URL = "http://elvinex.gov.cn/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polor_map);
		appContext = (AppContext) getApplication();
		backImg = (ImageView) findViewById(R.id.images_head_back);
		backImg.setOnClickListener(UIHelper.finish(this));
		mGridView = (GridView) findViewById(R.id.data_grid);

		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		// Each column is half the display width in pixels, so a 720-pixel-wide screen gives
		// 360-pixel columns and two per row.
		mGridView.setColumnWidth(width / 2);
		siteImgs = new ArrayList<SiteImgBean>();

			// The adapter keeps this same list instance, and loadData appends to it, so siteImgs
			// must not be reassigned or the grid would stop seeing new rows.
			mAdapter = new ImageAdapter(this, siteImgs);

		mGridView.setAdapter(mAdapter);
		// This listener is an instance field initializer, so it is already set when onCreate runs.
		mGridView.setOnItemClickListener(goPolorImageSiteListListener);
		loadData();

	}

	/**
	 * The position indexes siteImgs directly, which matches the grid because the adapter's count
	 * is siteImgs.size().
	 */
	private AdapterView.OnItemClickListener goPolorImageSiteListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SiteImgBean siteImgBean = siteImgs.get(position);
			Intent i = new Intent(PolorMapActivity.this,
					PolorMapSiteListActivity.class);
			i.putExtra("id", siteImgBean.getId());
			i.putExtra("data", siteImgBean.getData());
			startActivity(i);

		}

	};

	/**
	 * Gson fills id and data from JSON object keys of the same names.
	 */
	private class SiteImgBean {

		@Override
		public String toString() {
			return "SiteImgBean [id=" + id + ", data=" + data + "]";
		}

		public SiteImgBean(String id, String data) {
			super();
			this.id = id;
			this.data = data;
		}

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

	}

	private class ImageAdapter extends BaseAdapter {
		private class ViewHold {
			public ImageView img;
			public TextView name;
		}

		/**
		 * This initial list is replaced by the constructor argument, so the adapter ends up
		 * reading the activity's list.
		 */
		ArrayList<SiteImgBean> siteImgs = new ArrayList<SiteImgBean>();
		private LayoutInflater mInflater;
		Context context;

		public ImageAdapter(Context _context, ArrayList<SiteImgBean> _siteImgs) {
			context = _context;
			mInflater = LayoutInflater.from(_context);
			siteImgs = _siteImgs;
		}

		@Override
		public int getCount() {
			return siteImgs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean; the click listener reads siteImgs itself
			// and never calls getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewhold;
			// A recycled row already carries its ViewHold in the tag, so inflating and looking up
			// the child views happens only once per row view.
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
			// data is "name;relative image path"
			String[] darr = data.split(";");
			String name = data;
			String imgUrl = data;
			if (darr != null && darr.length >= 2) {
				name = darr[0];
				imgUrl = SITE_URL + darr[1];
			}

			viewhold.name.setText(name);
			// A new BitmapManager is built on every getView call, with the loading drawable
			// decoded from resources and passed to it.
			BitmapManager bmpManager = new BitmapManager(
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading));
			bmpManager.loadBitmap(imgUrl, viewhold.img);
			return convertView;
		}
	}

	private void loadData() {

		// The Handler is created on the UI thread, which owns its looper, so handleMessage may
		// change siteImgs and the adapter safely.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = (String) msg.obj;
				Log.e("mobilepolor", json);
				SiteImgBean[] siteimgs = new Gson().fromJson(json,
						SiteImgBean[].class);

				// Items are appended, not replaced, so calling loadData again would add duplicate
				// cells.
				siteImgs.addAll(Arrays.asList(siteimgs));

				mAdapter.notifyDataSetChanged();

			}
		};
		// The fetch runs off the UI thread, and its result string travels to the Handler in
		// msg.obj.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String list = appContext.getPolorMapSites();
				Message msg = new Message();
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

}
