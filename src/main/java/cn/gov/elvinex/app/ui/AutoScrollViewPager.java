/*
 * Uses one self-rescheduling message: each tick advances a page and posts the next tick, attaching
 * starts the loop and detaching cancels it.
 */
package cn.gov.elvinex.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：显示在窗口中时每隔 interval 毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 4000;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Example: with 5 pages, page 4 moves to (4 + 1) % 5 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Posted even when nothing moved, so pages added later start scrolling; a new interval
			// applies from the next tick.
			sendEmptyMessageDelayed(0, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears any pending tick first, so repeated attaches never run two loops at once.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
