/*
 * Carries one news item's id, title and date as strings, readable only through getters.
 */
package cn.gov.elvinex.app.bean;

/**
 * 新闻实体类
 */
public class NewsBean extends Base {
	private String id;
	private String title;
	private String date;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
