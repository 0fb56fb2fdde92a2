package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.showsPicture;
import static cn.gov.elvinex.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.ui.PolorImagesActivity;
import cn.gov.elvinex.app.ui.PolorImagesSiteDetailActivity;
import cn.gov.elvinex.app.ui.PolorImagesSiteListActivity;
import cn.gov.elvinex.app.ui.PolorMapActivity;
import cn.gov.elvinex.app.ui.PolorMapSiteDetailActivity;
import cn.gov.elvinex.app.ui.PolorMapSiteListActivity;
import cn.gov.elvinex.app.ui.WeatherActivity;
import cn.gov.elvinex.app.ui.WeatherDateListActivity;
import cn.gov.elvinex.app.ui.WeatherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolarTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String loaded(Activity screen, int id) {
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
	}

	/** Waits for the list or grid to fill, checks the first row and taps it. */
	private static <T extends Activity> T tapFirst(Activity screen, int list, int rows, String name, Class<T> next)
			throws Exception {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
		waitFor(() -> view.getAdapter().getCount() == rows);
		View row = view.getAdapter().getView(0, null, view);
		TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.siteitem_name);
		assertEquals(name, label.getText().toString());
		if (row.findViewById(R.id.siteitem_img) != null) {
			waitFor(() -> showsPicture((ImageView) row.findViewById(R.id.siteitem_img)));
		}
		view.performItemClick(row, 0, 0);
		return StandIn.next(screen, next);
	}

	/** The site screen between a grid and its detail: name in the header, its picture, its rows. */
	private static <T extends Activity> T throughSite(Activity grid, int gridRows, Class<? extends Activity> site,
			int siteRows, String first, Class<T> detail) throws Exception {
		Activity list = tapFirst(grid, R.id.data_grid, gridRows, "长城站", site);
		assertEquals("长城站", text(list, R.id.images_header_title));
		waitFor(() -> showsPicture((ImageView) list.findViewById(R.id.siteitem_img)));
		return tapFirst(list, R.id.sitelist_listview, siteRows, first, detail);
	}

	private PolorImagesSiteDetailActivity openViewer() throws Exception {
		PolorImagesSiteDetailActivity viewer = throughSite(StandIn.fromMain(R.id.yingxiang, PolorImagesActivity.class),
				3, PolorImagesSiteListActivity.class, 2, "码头摄像头", PolorImagesSiteDetailActivity.class);
		waitFor(() -> text(viewer, R.id.sitedetail_time).equals("拍摄时间：2026-12-14 08:00"));
		return viewer;
	}

	@Test
	public void imagesGoFromSitesToCamerasToThePhotoViewer() throws Exception {
		PolorImagesSiteDetailActivity viewer = openViewer();
		assertEquals("拍摄地点：码头摄像头", text(viewer, R.id.sitedetail_name));
		assertEquals(AppContext.SITE_URL + "pic/red.png", loaded(viewer, R.id.img_webview));
		viewer.findViewById(R.id.sitedetail_next).performClick();
		assertEquals("拍摄时间：2026-12-14 12:00", text(viewer, R.id.sitedetail_time));
		assertEquals(AppContext.SITE_URL + "pic/blue.png", loaded(viewer, R.id.img_webview));
	}

	@Test
	public void viewerToastsAtEitherEnd() throws Exception {
		PolorImagesSiteDetailActivity viewer = openViewer();
		viewer.findViewById(R.id.sitedetail_pre).performClick();
		assertEquals("已经是第一张了", ShadowToast.getTextOfLatestToast());
		assertEquals("拍摄时间：2026-12-14 08:00", text(viewer, R.id.sitedetail_time));
		viewer.findViewById(R.id.sitedetail_next).performClick();
		viewer.findViewById(R.id.sitedetail_next).performClick();
		viewer.findViewById(R.id.sitedetail_next).performClick();
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
		assertEquals("拍摄时间：2026-12-14 16:00", text(viewer, R.id.sitedetail_time));
	}

	@Test
	public void autoPlayStepsToTheLastPhotoAndStops() throws Exception {
		PolorImagesSiteDetailActivity viewer = openViewer();
		Button play = (Button) viewer.findViewById(R.id.sitedetail_play);
		play.performClick();
		assertEquals("停止自动播放", play.getText().toString());
		waitFor(() -> play.getText().toString().equals("自动播放"));
		assertEquals("拍摄时间：2026-12-14 16:00", text(viewer, R.id.sitedetail_time));
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapGoesFromSitesToPointsToThePointPage() throws Exception {
		PolorMapSiteDetailActivity point = throughSite(StandIn.fromMain(R.id.ditu, PolorMapActivity.class), 2,
				PolorMapSiteListActivity.class, 2, "长城湾", PolorMapSiteDetailActivity.class);
		assertEquals("长城湾", text(point, R.id.images_header_title));
		waitFor(() -> text(point, R.id.sitedetail_time).startsWith("长城湾："));
		assertEquals(AppContext.SITE_URL + "pic/red.png", loaded(point, R.id.img_webview));
	}

	@Test
	public void weatherGoesFromSitesToDatesToTheDayWithItsCharts() throws Exception {
		WeatherDetailActivity day = throughSite(StandIn.fromMain(R.id.qixiang, WeatherActivity.class), 2,
				WeatherDateListActivity.class, 2, "2026-12-14", WeatherDetailActivity.class);
		assertEquals("长城站", text(day, R.id.images_header_title));
		waitFor(() -> text(day, R.id.sitedetail_time).startsWith("长城站 12月14日"));
		assertEquals(AppContext.SITE_URL + "pic/red.png", loaded(day, R.id.img_webview_t_web));
		assertEquals(AppContext.SITE_URL + "pic/blue.png", loaded(day, R.id.img_webview_h_web));
		assertEquals(AppContext.SITE_URL + "pic/green.png", loaded(day, R.id.img_webview_ws_web));
	}

	@Test
	public void siteScreensOpenForSiteDataWithoutAPicture() throws Exception {
		StandIn.start();
		for (Class<? extends Activity> site : new Class[] {WeatherDateListActivity.class,
				PolorImagesSiteListActivity.class}) {
			Intent intent = new Intent().putExtra("id", "1").putExtra("data", "长城站");
			Activity list = Robolectric.buildActivity(site, intent).setup().get();
			assertEquals("长城站", text(list, R.id.siteitem_name));
			AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.sitelist_listview);
			waitFor(() -> rows.getAdapter().getCount() == 2);
		}
	}
}
