/*
 * Shows one time-stamped image at a time for a site chosen by the id and key extras, with
 * previous, next and auto-play buttons. loadData fetches a JSON array on a worker thread. A local
 * Handler parses the array into siteDetailList and shows the first entry. imgIndex marks the shown
 * entry and is shared by the two step buttons and the auto-play handler. Each of these splits the
 * entry's data at the semicolon into a capture time and a relative image path. Auto-play uses a
 * Timer whose task only posts a message to the field handler, so every view update stays on the
 * main thread.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.UIHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class PolorImagesSiteDetailActivity extends Activity {

    private ImageView backImg;
    /**
     * Set while auto-play runs; the stop paths cancel the timer and set it back to null.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    private TextView headerTitle;
    private Button preImgBtn;
    private Button nextImgBtn;
    private Button autoPlayImgBtn;
    private TextView nameText;
    private TextView timeText;
    private WebView mWebView;
    private String id;
    private String key;
    private String name;
    private AppContext appContext;
    private ArrayList<SiteDetail> siteDetailList;
    /**
     * Index of the shown entry in siteDetailList; each step checks the bounds first, so it stays
     * between 0 and size minus 1.
     */
    private int imgIndex = 0;

    public static String SITE_URL = "http://elvinex.gov.cn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polor_images_sitedetail);
        appContext = (AppContext) getApplication();
        // The id and key are passed to the fetch; the name is used only in the location label.
        id = getIntent().getStringExtra("id");
        key = getIntent().getStringExtra("key");
        name = getIntent().getStringExtra("name");

        siteDetailList = new ArrayList<SiteDetail>();
        headerTitle = (TextView) findViewById(R.id.images_header_title);
        headerTitle.setText("极地影像");
        timeText = (TextView) findViewById(R.id.sitedetail_time);
        nameText = (TextView) findViewById(R.id.sitedetail_name);
        nameText.setText("拍摄地点：" + name);
        preImgBtn = (Button) findViewById(R.id.sitedetail_pre);
        nextImgBtn = (Button) findViewById(R.id.sitedetail_next);
        autoPlayImgBtn = (Button) findViewById(R.id.sitedetail_play);
        preImgBtn.setOnClickListener(preBtnClick);
        nextImgBtn.setOnClickListener(nextBtnClick);
        autoPlayImgBtn.setOnClickListener(autoPlayBtnClick);
        mWebView = (WebView) findViewById(R.id.img_webview);
        backImg = (ImageView) findViewById(R.id.images_head_back);
        backImg.setOnClickListener(UIHelper.finish(this));

        loadData(id, key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止自动播放的计时器
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void loadData(final String id, final String key) {
        // loadData is called from onCreate, so this handler runs on the main thread and may update
        // the views.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String json = (String) msg.obj;
                Log.e("mobilepolor", json);
                Gson gson = new Gson();
                SiteDetail[] siteDetails = gson.fromJson(json, SiteDetail[].class);
                // Only entry 0 is displayed here, which matches imgIndex starting at 0.
                siteDetailList.addAll(Arrays.asList(siteDetails));
                if (siteDetailList.size() > 0) {
                    // data 格式为 "拍摄时间;图片相对路径"
                    String[] darr = siteDetailList.get(0).getData().split(";");
                    timeText.setText("拍摄时间：" + darr[0]);
                    String url = SITE_URL + darr[1];
                    // The zoom and JavaScript settings are applied again before each load, here
                    // and in each step path.
                    mWebView.getSettings().setSupportZoom(true);
                    mWebView.getSettings().setBuiltInZoomControls(true);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(url);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String list = appContext.getPolorImageSitesChild(id, key);
                Message msg = new Message();
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Gson target for one image entry; data carries the capture time and the relative image path,
     * separated by a semicolon.
     */
    private class SiteDetail {

        String id;
        String data;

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
            return "SiteDetail [id=" + id + ", data=" + data + "]";
        }

        public SiteDetail(String id, String data) {
            this.id = id;
            this.data = data;
        }

    }

    private View.OnClickListener nextBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Advances only while a later entry exists: with 5 entries, imgIndex rises to 4, and
            // further taps show the last-image toast.
            if (siteDetailList.size() > 0
                    && imgIndex < siteDetailList.size() - 1) {
                imgIndex++;
                String[] darr = siteDetailList.get(imgIndex).getData()
                        .split(";");
                timeText.setText("拍摄时间：" + darr[0]);
                String url = SITE_URL + darr[1];
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(url);
            } else {
                Toast.makeText(PolorImagesSiteDetailActivity.this, "已经是最后一张了",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener preBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Steps back only while imgIndex is above 0; at 0, a tap shows the first-image toast.
            if (siteDetailList.size() > 0 && imgIndex > 0) {
                imgIndex--;
                String[] darr = siteDetailList.get(imgIndex).getData()
                        .split(";");
                timeText.setText("拍摄时间：" + darr[0]);
                String url = SITE_URL + darr[1];
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(url);
            } else {
                Toast.makeText(PolorImagesSiteDetailActivity.this, "已经是第一张了",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener autoPlayBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The button's label doubles as the on/off state, and its exact text decides whether
            // this tap starts or stops auto-play.
            if (autoPlayImgBtn.getText().equals("自动播放")) {
                autoPlayImgBtn.setText("停止自动播放");
                // Each start creates a new Timer, and any earlier task is cancelled first, so only
                // one task posts ticks.
                mTimer = new Timer();
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }

                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                };
                // The first tick comes after 1000 ms and then one every 1000 ms; run only posts an
                // empty message, so the step itself happens on the main thread in mHandler.
                mTimer.schedule(mTimerTask, 1000, 1000);
            } else if (autoPlayImgBtn.getText().equals("停止自动播放")) {
                autoPlayImgBtn.setText("自动播放");
                // Stopping cancels both the task and the timer and clears the field, so onDestroy
                // finds nothing to cancel.
                mTimerTask.cancel();
                mTimer.cancel();
                mTimer = null;
            }
        }
    };

    // 自动播放时每秒切换到下一张，到最后一张时停止
    private Handler mHandler = new Handler() {

        // Each tick repeats the next button's step; at the end it also cancels and clears the
        // timer and restores the label, so the next tap starts auto-play again.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (siteDetailList.size() > 0
                    && imgIndex < siteDetailList.size() - 1) {
                imgIndex++;
                String[] darr = siteDetailList.get(imgIndex).getData()
                        .split(";");
                timeText.setText("拍摄时间：" + darr[0]);
                String url = SITE_URL + darr[1];
                mWebView.getSettings().setSupportZoom(true);
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(url);
            } else {
                Toast.makeText(PolorImagesSiteDetailActivity.this, "已经是最后一张了",
                        Toast.LENGTH_SHORT).show();
                mTimerTask.cancel();
                mTimer.cancel();
                mTimer = null;

                autoPlayImgBtn.setText("自动播放");
            }
        };
    };
}
