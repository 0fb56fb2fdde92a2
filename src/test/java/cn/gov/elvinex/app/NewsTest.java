package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.elvinex.app.bean.NewsBean;
import cn.gov.elvinex.app.ui.NewsDetailActivity;
import cn.gov.elvinex.app.ui.NewsListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private NewsListActivity news;
	private ListView meiti;

	@Before
	public void openNewsList() throws Exception {
		news = StandIn.fromMain(R.id.xinwen, NewsListActivity.class);
		meiti = (ListView) news.findViewById(R.id.frame_listview_meiti);
		waitFor(() -> ids(meiti).size() == 5);
	}

	/** the news ids of a list's rows, without the refresh header and the footer */
	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewsBean) {
				ids.add(((NewsBean) item).getId());
			}
		}
		return ids;
	}

	/** how often the list's rows were handed new data from now on */
	private static AtomicInteger loads(ListView list) {
		final AtomicInteger loads = new AtomicInteger();
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				loads.incrementAndGet();
			}
		});
		return loads;
	}

	private static String footer(ListView list) {
		return ((TextView) list.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	private void scrollToEnd(ListView list) throws Exception {
		AtomicInteger loads = loads(list);
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> loads.get() > 0);
	}

	private NewsDetailActivity tapRow(int position) {
		View row = meiti.getAdapter().getView(position, null, meiti);
		meiti.performItemClick(row, position, position);
		return StandIn.next(news, NewsDetailActivity.class);
	}

	@Test
	public void firstCatalogShowsItsNewestPageAndARowOpensItsDetail() throws Exception {
		assertEquals(Arrays.asList("1012", "1011", "1010", "1009", "1008"), ids(meiti));
		assertEquals(View.VISIBLE, meiti.getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.frame_listview_jishi).getVisibility());
		View row = meiti.getAdapter().getView(2, null, meiti);
		meiti.performItemClick(row, 2, 2);
		android.content.Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals("01001", intent.getStringExtra("news_catalog"));
		assertEquals("1011", intent.getStringExtra("news_id"));
		assertEquals("中山站越冬队员开展冰盖观测", intent.getStringExtra("news_title"));
		assertEquals("2026-11-28", intent.getStringExtra("news_date"));
	}

	@Test
	public void scrollingToTheEndLoadsPagesUntilFullAndAnEmptyCatalogSaysSo() throws Exception {
		scrollToEnd(meiti);
		assertEquals(10, ids(meiti).size());
		assertEquals("1007", ids(meiti).get(5));
		scrollToEnd(meiti);
		assertEquals(12, ids(meiti).size());
		assertEquals(news.getString(R.string.load_more), footer(meiti));
		scrollToEnd(meiti);
		assertEquals(12, ids(meiti).size());
		assertEquals(news.getString(R.string.load_full), footer(meiti));

		ListView tongzhi = (ListView) news.findViewById(R.id.frame_listview_tongzhi);
		AtomicInteger loads = loads(tongzhi);
		news.findViewById(R.id.frame_btn_news_tongzhi).performClick();
		waitFor(() -> loads.get() > 0);
		assertEquals(View.VISIBLE, tongzhi.getVisibility());
		assertEquals(0, ids(tongzhi).size());
		assertEquals(news.getString(R.string.load_empty), footer(tongzhi));
	}

	@Test
	public void switchingCatalogsShowsEachListWithoutRepeatedRows() throws Exception {
		ListView jishi = (ListView) news.findViewById(R.id.frame_listview_jishi);
		AtomicInteger jishiLoads = loads(jishi);
		news.findViewById(R.id.frame_btn_news_jishi).performClick();
		waitFor(() -> jishiLoads.get() > 0);
		assertEquals(View.VISIBLE, jishi.getVisibility());
		assertEquals(View.GONE, meiti.getVisibility());
		assertEquals(Arrays.asList("2003", "2002", "2001"), ids(jishi));

		AtomicInteger meitiLoads = loads(meiti);
		news.findViewById(R.id.frame_btn_news_meiti).performClick();
		waitFor(() -> meitiLoads.get() > 0);
		news.findViewById(R.id.frame_btn_news_jishi).performClick();
		waitFor(() -> jishiLoads.get() > 1);
		assertEquals(Arrays.asList("1012", "1011", "1010", "1009", "1008"), ids(meiti));
		assertEquals(Arrays.asList("2003", "2002", "2001"), ids(jishi));
	}

	@Test
	public void pullingDownShowsTheNewestPageAndStampsTheTime() throws Exception {
		AtomicInteger loads = loads(meiti);
		long t = SystemClock.uptimeMillis();
		meiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		meiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
		meiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 700, 0));
		meiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 700, 0));
		waitFor(() -> loads.get() > 0);
		assertEquals(Arrays.asList("1012", "1011", "1010", "1009", "1008"), ids(meiti));
		TextView stamp = (TextView) meiti.findViewById(R.id.pull_to_refresh_updated_at);
		assertTrue(stamp.getText().toString().startsWith(news.getString(R.string.pull_to_refresh_update)));
	}

	@Test
	public void detailShowsTitleDateThePictureItNamesAndTheBody() throws Exception {
		NewsDetailActivity detail = tapRow(1);
		assertEquals("雪龙号完成南极考察任务返回", ((TextView) detail.findViewById(R.id.news_detail_title)).getText());
		assertEquals("2026-11-30", ((TextView) detail.findViewById(R.id.news_detail_date)).getText());
		ImageView img = (ImageView) detail.findViewById(R.id.news_detail_img);
		waitFor(() -> StandIn.showsPicture(img));
		assertEquals(View.VISIBLE, img.getVisibility());
		WebView body = (WebView) detail.findViewById(R.id.news_detail_content);
		assertEquals("<p>雪龙号完成南极考察任务返回。</p>", shadowOf(body).getLastLoadData().data);

		// a news item without a picture shows none
		NewsDetailActivity plain = tapRow(2);
		WebView plainBody = (WebView) plain.findViewById(R.id.news_detail_content);
		waitFor(() -> shadowOf(plainBody).getLastLoadData() != null);
		assertEquals("<p>中山站越冬队员开展冰盖观测。</p>", shadowOf(plainBody).getLastLoadData().data);
		assertEquals(View.GONE, plain.findViewById(R.id.news_detail_img).getVisibility());
	}
}
