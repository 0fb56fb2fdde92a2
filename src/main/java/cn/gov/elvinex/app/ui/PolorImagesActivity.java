/*
 * Shows a grid of image sites fetched as a JSON array, each cell with a name and a thumbnail, and
 * opens the site list screen for a tapped cell. onCreate builds the grid around an empty list that
 * the adapter holds by reference. loadData then fetches JSON on a worker thread and passes it to a
 * main-thread Handler. That handler parses the JSON with Gson, appends to the same list and
 * notifies the adapter. A tap reads the bean at the clicked position and forwards its fields to
 * the next screen.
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

public class PolorImagesActivity extends Activity {

    private ImageView backImg;
    private GridView mGridView;
    private ImageAdapter mAdapter;
    private ArrayList<SiteImgBean> siteImgs;
    private AppContext appContext;

    /**
     * Base prefixed to the relative image path taken from each item's data string.
     */
    public static String SITE_URL = "http://elvinex.gov.cn/";

    /**
     * The position indexes siteImgs directly, which matches the cell because the adapter shows
     * that same list in the same order.
     */
    private AdapterView.OnItemClickListener goPolorImageSiteListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            SiteImgBean siteImgBean = siteImgs.get(position);
            Intent i = new Intent(PolorImagesActivity.this,
                    PolorImagesSiteListActivity.class);
            // The next screen receives the id and the unsplit data string under the keys "id" and
            // "data".
            i.putExtra("id", siteImgBean.getId());
            i.putExtra("data", siteImgBean.getData());
            startActivity(i);
        }
    };
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polor_images);
        appContext = (AppContext) getApplication();
        backImg = (ImageView) findViewById(R.id.images_head_back);
        backImg.setOnClickListener(UIHelper.finish(this));
        mGridView = (GridView) findViewById(R.id.data_grid);

        // Each column is half the screen width, e.g. a 720-pixel-wide display gives 360-pixel
        // columns, so two columns fit across.
        WindowManager manager = this.getWindowManager();
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();

        mGridView.setColumnWidth(screenWidth / 2);
        // The adapter keeps this same list object, so loadData only has to fill it and notify the
        // adapter.
        siteImgs = new ArrayList<SiteImgBean>();
        mAdapter = new ImageAdapter(this, siteImgs);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(goPolorImageSiteListListener);
        loadData();
     }

    private void loadData() {
        // Created while onCreate runs, so the handler is bound to the main thread and
        // handleMessage may touch the list and the adapter.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String json = (String) msg.obj;
                Log.e("mobilepolor", json);
                Gson gson = new Gson();
                // The JSON must be a top-level array of objects with id and data fields, which
                // Gson writes into the matching fields.
                SiteImgBean[] siteimgs = gson.fromJson(json,
                        SiteImgBean[].class);
                // Items are appended rather than replaced, so every run of loadData adds to what
                // is already shown.
                siteImgs.addAll(Arrays.asList(siteimgs));
                mAdapter.notifyDataSetChanged();
            }
        };
        // The fetch runs off the main thread, and its string result travels back as the message
        // object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String list = appContext.getPolorImageSites();
                Message msg = new Message();
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Adapter over the list shared with the activity; getItem and getItemId both return the
     * position rather than the bean.
     */
    private class ImageAdapter extends BaseAdapter {
        /**
         * This initial empty list is replaced by the list passed to the constructor.
         */
        ArrayList<SiteImgBean> siteImgs = new ArrayList<SiteImgBean>();
        Context context;
        private LayoutInflater mInflater;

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewhold;
            // A row view is inflated only when there is no recycled view, and its child views are
            // cached in the tag; recycled rows take them back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.polor_images_siteitem,
                        null);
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
            // data 格式为 "名称;图片相对路径"
            String data = s.getData();
            // Example: data "Site A;img/a.jpg" gives name "Site A" and URL SITE_URL + "img/a.jpg";
            // with no semicolon, the whole string serves as both name and URL.
            String[] darr = data.split(";");
            String name = data;
            String imgUrl = data;
            if (darr != null && darr.length >= 2) {
                name = darr[0];
                imgUrl = SITE_URL + darr[1];
            }

            viewhold.name.setText(name);
            // Each row builds its own BitmapManager with the loading drawable as placeholder,
            // which then loads imgUrl into the row's image view.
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

    /**
     * Gson target for one grid entry; data carries the name and the relative image path, separated
     * by a semicolon.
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
            this.id = id;
            this.data = data;
        }

    }

}
