/*
 * Shows the title extra in the header and loads the url extra in a WebView with zoom and
 * JavaScript enabled; the back view closes the activity.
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
 * 考察系统页面：显示 intent 传入的标题，在 WebView 中打开传入的地址
 */
public class ResearchDetailActivity extends Activity {
	private ImageView back;
	private TextView images_header_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		images_header_title = (TextView) findViewById(R.id.images_header_title);
		images_header_title.setText(getIntent().getStringExtra("title"));
		back = (ImageView) findViewById(R.id.wuliu_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = getIntent().getStringExtra("url");
		WebView web = (WebView) findViewById(R.id.wuliu_webview);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
	}
}
