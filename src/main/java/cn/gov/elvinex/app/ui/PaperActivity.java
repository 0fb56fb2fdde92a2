/*
 * Shows the paper page in a WebView under a header with a fixed title, and a back button closes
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

/**
 * 极地论文
 */
public class PaperActivity extends Activity {
	private ImageView back;
	private TextView images_header_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		images_header_title = (TextView) findViewById(R.id.images_header_title);
		images_header_title.setText("极地论文");
		back = (ImageView) findViewById(R.id.wuliu_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaperActivity.this.finish();
			}
		});

		String url = "http://elvinex.gov.cn/paper/";
		WebView web = (WebView) findViewById(R.id.wuliu_webview);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		// JavaScript and zoom are set before the first load, so the page has them from the start.
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
	}

}
