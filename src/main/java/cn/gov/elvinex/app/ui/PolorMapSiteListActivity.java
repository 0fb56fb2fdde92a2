package cn.gov.elvinex.app.ui;

/**
 * Lists the points of one map site; a point opens PolorMapSiteDetailActivity.
 */
public class PolorMapSiteListActivity extends PolorImagesSiteListActivity {

	@Override
	protected String getSiteList(String id) {
		return appContext.getPolorMapSiteList(id);
	}

	@Override
	protected Class<?> getSiteDetailActivity() {
		return PolorMapSiteDetailActivity.class;
	}
}
