package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.ui.AutoScrollViewPager;
import cn.gov.elvinex.app.ui.BaomingActivity;
import cn.gov.elvinex.app.ui.GpsActivity;
import cn.gov.elvinex.app.ui.LoginActivity;
import cn.gov.elvinex.app.ui.Main;
import cn.gov.elvinex.app.ui.NewsListActivity;
import cn.gov.elvinex.app.ui.PaperActivity;
import cn.gov.elvinex.app.ui.PolarSpecial;
import cn.gov.elvinex.app.ui.PolorImagesActivity;
import cn.gov.elvinex.app.ui.PolorMapActivity;
import cn.gov.elvinex.app.ui.ResearchActivity;
import cn.gov.elvinex.app.ui.TideDataActivity;
import cn.gov.elvinex.app.ui.WeatherActivity;
import cn.gov.elvinex.app.ui.XueLong;
import cn.gov.elvinex.app.ui.pubgps.GPSPublishedActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void homeShowsLabelledIconsThatOpenTheirScreensAndAMovingBanner() throws Exception {
		Main main = StandIn.main();
		Object[][] icons = { { R.id.xinwen, NewsListActivity.class }, { R.id.duiyuan, BaomingActivity.class },
				{ R.id.kaocha, ResearchActivity.class }, { R.id.lunwen, PaperActivity.class },
				{ R.id.xuelong, XueLong.class }, { R.id.yingxiang, PolorImagesActivity.class },
				{ R.id.gps, GpsActivity.class }, { R.id.yanchao, TideDataActivity.class },
				{ R.id.qixiang, WeatherActivity.class }, { R.id.ditu, PolorMapActivity.class },
				{ R.id.ziyuan, GPSPublishedActivity.class }, { R.id.zhuanxiang, PolarSpecial.class },
				{ R.id.login, LoginActivity.class } };
		for (Object[] icon : icons) {
			ImageView view = (ImageView) main.findViewById((Integer) icon[0]);
			TextView label = (TextView) ((ViewGroup) view.getParent()).getChildAt(1);
			assertTrue(label.getText().length() > 0);
			view.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) icon[1]).getName(), intent.getComponent().getClassName());
		}

		// the server has four picture news; the banner keeps three and moves on by itself
		AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		assertEquals("雪龙号完成南极考察任务返回", pager.getAdapter().getPageTitle(0));
		waitFor(() -> pager.getChildCount() > 0 && StandIn.showsPicture((ImageView) pager.getChildAt(0)));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void newerVersionOnTheServerIsOffered() throws Exception {
		Main main = StandIn.main();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(AppContext.SITE_URL + "download/polar-1.1.apk", intent.getDataString());
	}

	@Test
	public void noUpdateDialogWhenTheCheckIsOffOrTheAppIsCurrent() throws Exception {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		app.setProperty("perf_checkup", "false");
		Main main = StandIn.main();
		View banner = main.findViewById(R.id.view_pager);
		waitFor(() -> ((AutoScrollViewPager) banner).getAdapter().getCount() == 3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		app.setProperty("perf_checkup", "true");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		StandIn.main();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
