package cn.gov.elvinex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.gov.elvinex.app.ui.GpsActivity;
import cn.gov.elvinex.app.ui.Main;
import cn.gov.elvinex.app.ui.PolorImagesActivity;
import cn.gov.elvinex.app.ui.PolorImagesSiteDetailActivity;
import cn.gov.elvinex.app.ui.PolorImagesSiteListActivity;
import cn.gov.elvinex.app.ui.PolorMapActivity;
import cn.gov.elvinex.app.ui.PolorMapSiteDetailActivity;
import cn.gov.elvinex.app.ui.TideDataActivity;
import cn.gov.elvinex.app.ui.WeatherActivity;
import cn.gov.elvinex.app.ui.WeatherDateListActivity;
import cn.gov.elvinex.app.ui.WeatherDetailActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.StandInServer;

/**
 * Test helper: starts the stand-in server (stubs/) once, points the app's addresses at it, opens
 * screens as the user does and runs the main looper while the worker threads call the server.
 */
public final class StandIn {

	private static String url;

	public static String start() throws IOException {
		if (url == null) {
			url = "http://127.0.0.1:" + StandInServer.start(0, new File("stubs/data")).getAddress().getPort() + "/";
		}
		AppContext.SITE_URL = url;
		GpsActivity.SITE_URL = url;
		TideDataActivity.SITE_URL = url;
		PolorImagesActivity.SITE_URL = url;
		PolorImagesSiteListActivity.SITE_URL = url;
		PolorImagesSiteDetailActivity.SITE_URL = url;
		PolorMapActivity.SITE_URL = url;
		PolorMapSiteDetailActivity.SITE_URL = url;
		WeatherActivity.SITE_URL = url;
		WeatherDateListActivity.SITE_URL = url;
		WeatherDetailActivity.SITE_URL = url;
		return url;
	}

	/** Launches Main, the launcher, against the stand-in server. */
	public static Main main() throws IOException {
		start();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Taps a home icon and shows the screen it starts. */
	public static <T extends Activity> T fromMain(int icon, Class<T> screen) throws IOException {
		Main main = main();
		main.findViewById(icon).performClick();
		return next(main, screen);
	}

	/** Shows the screen that the activity started last, which must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper, a few milliseconds at a time, until the condition holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Whether the view shows a picture from the stand-in server (40x30), not a placeholder. */
	public static boolean showsPicture(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
	}
}
