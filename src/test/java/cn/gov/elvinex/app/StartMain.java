package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.waitFor;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.elvinex.app.ui.AutoScrollViewPager;
import cn.gov.elvinex.app.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app: Robolectric launches Main against the stand-in server and prints what the home
 * screen shows. Not part of the test run; the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws Exception {
		Main main = StandIn.main();
		System.out.println("Main started against the stand-in server at " + AppContext.SITE_URL);
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.view_pager);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		for (int i = 0; i < banner.getAdapter().getCount(); i++) {
			System.out.println("banner " + (i + 1) + ": " + banner.getAdapter().getPageTitle(i));
		}
		print(main.getWindow().getDecorView());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(update).getMessage());
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("icon: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
