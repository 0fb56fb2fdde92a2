/*
 * Small UI shortcuts: a short toast for a message, and a click listener that finishes the given
 * activity, so a back view needs no listener of its own.
 */
package cn.gov.elvinex.app.commons;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 界面帮助类
 */
public class UIHelper {

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 返回按钮：结束当前Activity
	 */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}
}
