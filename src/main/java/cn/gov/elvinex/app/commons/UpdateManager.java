/*
 * Fetches update information on a worker thread, then on the calling thread compares the server's
 * version code with the installed one. When the server's code is higher, a dialog offers to open
 * the download address in a viewer. A failed fetch ends silently, even when the caller asked for
 * the up-to-date toast.
 */
package cn.gov.elvinex.app.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.bean.Update;

/**
 * 应用程序更新：比较服务器上的版本号与当前版本号，有新版本时提示下载
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	/**
	 * Creates the single shared instance on the first call and returns it on every later one.
	 */
	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查App更新
	 * 
	 * @param isShowMsg
	 *            是否显示已是最新版本的提示
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		// Built on the calling thread, so checkAppUpdate must run on a Looper thread; msg.obj is
		// null when the fetch threw.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Update update = (Update) msg.obj;
				if (update == null) {
					return;
				}
				if (update.getVerCode() > getCurrentVersionCode(context)) {
					showNoticeDialog(context, update);
				} else if (isShowMsg) {
					UIHelper.ToastMessage(context, "您当前已经是最新版本");
				}
			}
		};
		final AppContext appContext = (AppContext) context.getApplicationContext();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = appContext.getUpdateInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private int getCurrentVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 means any server version code above zero counts as newer.
			return 0;
		}
	}

	private void showNoticeDialog(final Context context, final Update update) {
		new AlertDialog.Builder(context)
				.setTitle("软件版本更新")
				.setMessage("发现新版本 " + update.getVerName() + "，是否下载？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW on the update URL lets a browser or another app handle the
						// download.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
