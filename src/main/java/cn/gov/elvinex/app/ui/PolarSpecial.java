/*
 * Opens one fixed news-list page in an embedded WebView under a fixed header title, with a back
 * icon that closes the screen.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.R;

/**
 * 在 WebView 中打开极地专项链接地址
 * 
 */
public class PolarSpecial extends Activity {

    private ImageView back;
    private TextView images_header_title;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_webview);
        images_header_title = (TextView) findViewById(R.id.images_header_title);
        images_header_title.setText("极地专项");
        back = (ImageView) findViewById(R.id.wuliu_back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                finish();
            }
        });
        // This is only the start page; pages reached from its links arrive through the client set
        // below.
        String url = "http://www.elvinex.gov.cn/caa/gb_news.php?modid=05005";
        WebView web = (WebView) findViewById(R.id.wuliu_webview);
        // 链接在本 WebView 内打开
        web.setWebViewClient(new WebViewClient() {

            // Loading the link here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        // Zoom and JavaScript are switched on before the first load, so the start page already
        // gets them.
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
    }
}
