/*
 * Holds the app's settings in the private "config" shared preferences and wraps each server
 * endpoint under SITE_URL plus the "mobile/" prefix. Each endpoint method builds a relative path
 * with its query string and hands it to http. http sends a GET, or a POST when a form body is
 * given, and returns the whole reply decoded as UTF-8. getUpdateInfo alone parses its reply,
 * through Update.parse, and lets I/O and parse errors reach the caller instead of returning null.
 */
package cn.gov.elvinex.app;

import android.app.Application;
import android.content.SharedPreferences;

import cn.gov.elvinex.app.bean.Base;
import cn.gov.elvinex.app.bean.Update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 全局应用程序类：保存设置，访问服务器接口
 * 
 * Every server call blocks and returns the reply body, or null when the server can't be read, so
 * it runs on the caller's worker thread.
 */
public class AppContext extends Application {

	/**
	 * Public and not final, so other code reads it to build page addresses, and a change to it
	 * moves every later call to another server.
	 */
	public static String SITE_URL = "http://elvinex.gov.cn/";
	private static final String API = "mobile/";
	private static final String CONF_CHECKUP = "perf_checkup";

	public String getProperty(String key) {
		// A key that was never set gives null.
		return getSharedPreferences("config", MODE_PRIVATE).getString(key, null);
	}

	public void setProperty(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to storage before returning, so a getProperty right after sees the new
		// value.
		editor.commit();
	}

	/**
	 * 是否启动检查更新，默认开启
	 */
	public boolean isCheckUp() {
		// Only the exact string "false" turns checking off; an unset key gives null and so true,
		// and so does any other value.
		return !"false".equals(getProperty(CONF_CHECKUP));
	}

	public Update getUpdateInfo() throws IOException, AppException {
		InputStream is = new URL(SITE_URL + API + "update").openStream();
		try {
			return Update.parse(is);
		} finally {
			// Closed in finally, so the stream is released even when parsing throws.
			is.close();
		}
	}

	public String getImageNewsList() {
		return http("imagenews", null);
	}

	public String getNewsList(String catalog) {
		return http("news?catalog=" + catalog, null);
	}

	public String getNewsListMore(String catalog, String newsid) {
		return http("news?catalog=" + catalog + "&newsid=" + newsid, null);
	}

	public String getNewsDetail(String catalog, String id) {
		return http("newsdetail?catalog=" + catalog + "&id=" + id, null);
	}

	public String loginUser(String username, String password) {
		// Both fields are URL-encoded as UTF-8, so characters such as & or = in a password stay
		// inside their field; an IOException from the encoding step makes this method return null,
		// the same as a failed request.
		try {
			return http("login", "username=" + URLEncoder.encode(username, Base.UTF8)
					+ "&password=" + URLEncoder.encode(password, Base.UTF8));
		} catch (IOException e) {
			return null;
		}
	}

	public String getGPSDataDetail(String siteid, String date) {
		return http("gps?siteid=" + siteid + "&date=" + date, null);
	}

	public String getPolorImageSites() {
		return http("imagesites", null);
	}

	public String getPolorImageSiteList(String id) {
		return http("imagesites?id=" + id, null);
	}

	public String getPolorImageSitesChild(String id, String key) {
		return http("images?id=" + id + "&key=" + key, null);
	}

	public String getPolorMapSites() {
		return http("mapsites", null);
	}

	public String getPolorMapSiteList(String id) {
		return http("mapsites?id=" + id, null);
	}

	public String getPolorMapSitesChild(String id, String key) {
		return http("map?id=" + id + "&key=" + key, null);
	}

	public String getWeatherSites() {
		return http("weathersites", null);
	}

	public String getWeatherDateList(String id) {
		return http("weatherdates?id=" + id, null);
	}

	public String getWeatherDetail(String id, String date) {
		return http("weather?id=" + id + "&date=" + date, null);
	}

	/**
	 * GET the API path, or POST the form when one is given.
	 */
	private String http(String path, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SITE_URL + API + path).openConnection();
			// Ten seconds to connect and twenty to read; a timeout surfaces as an IOException and
			// so as a null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// setDoOutput makes HttpURLConnection send a POST; without a form the request stays a
			// GET.
			if (form != null) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes(Base.UTF8));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = is.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			is.close();
			return body.toString(Base.UTF8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
