/*
 * Holds a version-update record and builds one from a JSON stream. parse reads the whole stream as
 * UTF-8 text, and Gson then fills the four public fields by matching JSON keys to their names.
 */
package cn.gov.elvinex.app.bean;

import cn.gov.elvinex.app.AppException;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * 版本更新实体类
 * 
 * */

public class Update implements Serializable {
	public int verCode;
	public String verName;
	/**
	 * The capital letter matters: Gson maps only the JSON key "Url" onto this field by default, so
	 * a lowercase "url" key would leave it null.
	 */
	public String Url;
	public String ifupdate;
	
	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getIfupdate() {
		return ifupdate;
	}
	public void setIfupdate(String ifupdate) {
		this.ifupdate = ifupdate;
	}
	@Override
	public String toString() {
		return "Update [verCode=" + verCode + ", verName=" + verName + ", Url="
				+ Url + ", ifupdate=" + ifupdate + "]";
	}
	
	
	public static Update parse(InputStream is) throws IOException,
			 AppException {
		// The reader always decodes as UTF-8, whatever the device default is, and uses an 8 KB
		// buffer.
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8 * 1024);
		
		StringBuilder jsonStr = new StringBuilder();
		String line = "";
		// Lines are joined without their line breaks. An empty stream yields an empty string, for
		// which Gson returns null instead of an Update.
		while ((line = br.readLine()) != null) {
			jsonStr.append(line);
		}
		String json = jsonStr.toString();
		Gson gson = new Gson();
		Update update = gson.fromJson(json, Update.class);
		return update;
	}
}
