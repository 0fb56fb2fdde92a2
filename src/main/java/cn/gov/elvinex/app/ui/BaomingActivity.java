/*
 * Sets the title and url extras before super.onCreate, because ResearchDetailActivity reads both
 * during its onCreate.
 */
package cn.gov.elvinex.app.ui;

import android.os.Bundle;

/**
 * 队员报名：在 WebView 中打开报名页面
 */
public class BaomingActivity extends ResearchDetailActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "队员报名");
		getIntent().putExtra("url", "http://elvinex.gov.cn/baoming/");
		super.onCreate(savedInstanceState);
	}
}
