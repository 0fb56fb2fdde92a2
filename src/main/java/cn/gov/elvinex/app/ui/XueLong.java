/*
 * Shows a fixed header title and a WebView opened on a fixed page, with a back image that finishes
 * the activity.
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

public class XueLong extends Activity {

	private TextView images_header_title;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		images_header_title = (TextView) findViewById(R.id.images_header_title);
		images_header_title.setText("雪龙在线");
		back = (ImageView) findViewById(R.id.wuliu_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XueLong.this.finish();
			}
		});
		String url = "http://live.polar.example/ship/";
		WebView web = (WebView) findViewById(R.id.wuliu_webview);
		// Loading the clicked URL in this same view and returning true keeps link navigation
		// inside this WebView.
		web.setWebViewClient(new WebViewClient() {
			/**
			 * 在WebView事件中响应
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		// JavaScript is turned on and the zoom settings are applied before the first loadUrl, so
		// they take effect for that page.
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
	}
}
