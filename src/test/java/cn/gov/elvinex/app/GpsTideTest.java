/*
 * Robolectric tests for the GPS screen, which shows one station's record and chart for a chosen
 * date, and for the tide screen, whose three WebViews load prediction and real-time pages.
 */
package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gov.elvinex.app.ui.GpsActivity;
import cn.gov.elvinex.app.ui.TideDataActivity;
import cn.gov.elvinex.app.ui.pubgps.GPSPublishedActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpsTideTest {

	private static String text(GpsActivity gps, int id) {
		return ((TextView) gps.findViewById(id)).getText().toString();
	}

	private static void query(GpsActivity gps, int day) throws Exception {
		ImageView chart = (ImageView) gps.findViewById(R.id.gps_data_img);
		// Cleared so that the wait below ends only when a chart for this query has been set.
		chart.setImageDrawable(null);
		((DatePicker) gps.findViewById(R.id.datePicker1)).updateDate(2026, Calendar.DECEMBER, day);
		gps.findViewById(R.id.button_check).performClick();
		waitFor(() -> chart.getDrawable() != null);
	}

	@Test
	public void gpsShowsTheChosenStationsRecordForTheChosenDate() throws Exception {
		GpsActivity gps = StandIn.fromMain(R.id.gps, GpsActivity.class);
		DatePicker picker = (DatePicker) gps.findViewById(R.id.datePicker1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The picker starts on yesterday, checked by both day and month.
		assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		assertEquals(yesterday.get(Calendar.MONTH), picker.getMonth());

		query(gps, 1);
		// Day 1 has no record, so the data list is hidden.
		assertEquals(View.GONE, gps.findViewById(R.id.gps_data_list).getVisibility());

		// the first station, 黄河站, is selected at the start
		query(gps, 14);
		assertEquals(View.VISIBLE, gps.findViewById(R.id.gps_data_list).getVisibility());
		assertEquals("2026-12-14", text(gps, R.id.value1));
		assertEquals("78.9236N", text(gps, R.id.value2));
		assertEquals("11.9309E", text(gps, R.id.value3));
		assertEquals("85.21m", text(gps, R.id.value4));
		assertEquals("0.012m", text(gps, R.id.value5));
		waitFor(() -> StandIn.showsPicture((ImageView) gps.findViewById(R.id.gps_data_img)));

		Spinner stations = (Spinner) gps.findViewById(R.id.gps_spinner);
		assertEquals("中山站", stations.getItemAtPosition(2));
		stations.setSelection(2);
		// Runs pending main-thread work, so the spinner's selection callback fires before the next
		// query.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		query(gps, 14);
		// The third station's latitude is southern, where the first station's was northern.
		assertEquals("69.3731S", text(gps, R.id.value2));

		gps.findViewById(R.id.pub_gps).performClick();
		StandIn.next(gps, GPSPublishedActivity.class);
	}

	@Test
	public void gpsDefaultDateOnTheFirstOfAMonthIsTheLastDayOfTheMonthBefore() throws Exception {
		StandIn.start();
		// A today on the first of a month should default to the last day of the month before: the
		// 28th after a non-leap February, and the 31st of December across a change of year.
		int[][] cases = { { 2027, Calendar.MARCH, 2027, Calendar.FEBRUARY, 28 },
				{ 2027, Calendar.JANUARY, 2026, Calendar.DECEMBER, 31 } };
		for (int[] c : cases) {
			DatePicker picker;
			// The static mock lives only inside this block, so the real Calendar is back before
			// the asserts; CALLS_REAL_METHODS keeps Calendar's other static methods real.
			try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
				// A new calendar on each call means the screen's own date arithmetic cannot change
				// what the next call returns.
				clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(c[0], c[1], 1));
				GpsActivity gps = Robolectric.buildActivity(GpsActivity.class).setup().get();
				picker = (DatePicker) gps.findViewById(R.id.datePicker1);
			}
			assertEquals(c[2], picker.getYear());
			assertEquals(c[3], picker.getMonth());
			assertEquals(c[4], picker.getDayOfMonth());
		}
	}

	@Test
	public void tideLoadsThePredictionsFromTwoDaysBackToTodayAndTheRealTimeChart() throws Exception {
		TideDataActivity tide = StandIn.fromMain(R.id.yanchao, TideDataActivity.class);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// GregorianCalendar is lenient, so a date two days back rolls over into the previous
		// month; on the 1st, day -1 becomes the second-to-last day of the month before.
		String days = "?dayb=" + f.format(new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE) - 2).getTime()) + "&daye=" + f.format(c.getTime()) + "&scalex=1";
		String site = AppContext.SITE_URL;
		assertEquals(site + "tide/tidepregw.php" + days, shadowOf((WebView) tide.findViewById(R.id.tide_gr_web)).getLastLoadedUrl());
		assertEquals(site + "tide/tideprezs.php" + days, shadowOf((WebView) tide.findViewById(R.id.tide_zs_web)).getLastLoadedUrl());
		assertEquals(site + "tide/datapic.php", shadowOf((WebView) tide.findViewById(R.id.tide_realtime_web)).getLastLoadedUrl());
	}
}
