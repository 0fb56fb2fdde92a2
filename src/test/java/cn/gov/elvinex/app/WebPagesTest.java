package cn.gov.elvinex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.elvinex.app.ui.BaomingActivity;
import cn.gov.elvinex.app.ui.PaperActivity;
import cn.gov.elvinex.app.ui.PolarSpecial;
import cn.gov.elvinex.app.ui.ResearchActivity;
import cn.gov.elvinex.app.ui.ResearchDetailActivity;
import cn.gov.elvinex.app.ui.XueLong;
import cn.gov.elvinex.app.ui.pubgps.GPSPublishedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.images_header_title)).getText().toString();
	}

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.wuliu_webview)).getLastLoadedUrl();
	}

	@Test
	public void researchSystemsListTheirEntriesAndOpenEachTitledPage() throws Exception {
		ResearchActivity research = StandIn.fromMain(R.id.kaocha, ResearchActivity.class);
		ListView list = (ListView) research.findViewById(R.id.report_listview);
		String[] names = research.getResources().getStringArray(R.array.report_item);
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.report_listView_itemText)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.report_listView_itemImg)).getDrawable());
			list.performItemClick(row, i, i);
			ResearchDetailActivity page = StandIn.next(research, ResearchDetailActivity.class);
			assertEquals(names[i], title(page));
			assertTrue(loaded(page).startsWith("http://"));
		}
	}

	@Test
	public void webPagesShowTheirTitleLoadTheirAddressAndCloseWithBack() throws Exception {
		Object[][] pages = { { R.id.lunwen, PaperActivity.class, "极地论文", "http://elvinex.gov.cn/paper/" },
				{ R.id.xuelong, XueLong.class, "雪龙在线", "http://live.polar.example/ship/" },
				{ R.id.zhuanxiang, PolarSpecial.class, "极地专项", "http://www.elvinex.gov.cn/caa/gb_news.php?modid=05005" },
				{ R.id.duiyuan, BaomingActivity.class, "队员报名", "http://elvinex.gov.cn/baoming/" },
				{ R.id.ziyuan, GPSPublishedActivity.class, "网络资源", "http://elvinex.gov.cn/paper/" } };
		for (Object[] p : pages) {
			@SuppressWarnings("unchecked")
			Activity page = StandIn.fromMain((Integer) p[0], (Class<Activity>) p[1]);
			assertEquals(p[2], title(page));
			assertEquals(p[3], loaded(page));
			page.findViewById(R.id.wuliu_back).performClick();
			assertTrue(page.isFinishing());
		}
	}
}
