/*
 * The cache and the view-to-address map are static, so every BitmapManager shares them; instances
 * differ only in the placeholder they show.
 */
package cn.gov.elvinex.app.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载网络图片：先显示加载中的图片，下载完成后显示该图片，并缓存已下载的图片
 */
public class BitmapManager {

	/**
	 * Values are soft references, so the runtime may drop cached bitmaps under memory pressure,
	 * and a later load then downloads the picture again.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	// the address each view shows last, so a recycled row keeps its newest picture
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Bitmap defaultBmp;

	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		SoftReference<Bitmap> ref = cache.get(url);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBmp);
		// Created on the calling thread, so loadBitmap must run on a thread with a Looper, such as
		// the main thread; the view is set only if it still wants this address.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.obj != null && url.equals(imageViews.get(imageView))) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					InputStream is = new URL(url).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();
					// A stream that does not decode leaves null in the message, so the view keeps
					// the placeholder and nothing is cached.
					if (bmp != null) {
						cache.put(url, new SoftReference<Bitmap>(bmp));
					}
					msg.obj = bmp;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
