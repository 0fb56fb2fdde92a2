/*
 * Inserts a header row hidden by a negative top padding equal to its own height, and moves through
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING as the finger drags. onScroll keeps the
 * first visible position, so a drag counts only while the top row is showing. Releasing past the
 * header height calls the listener once and leaves the header shown. The caller must then call
 * onRefreshComplete when loading ends, or the header stays and further pulls are ignored.
 */
package cn.gov.elvinex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gov.elvinex.app.R;

/**
 * 下拉刷新的ListView：第0行是刷新头。列表在顶部时向下拉，拉过刷新头的高度后松开即刷新。
 * 
 * An activity that sets its own OnScrollListener forwards onScroll and onScrollStateChanged here,
 * so the list still knows when its top is showing.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// the header moves a third of the finger's way
	private static final int RATIO = 3;

	private View headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headContentHeight;
	private int firstItemIndex;
	private boolean isRecored;
	private int startY;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		tipsTextview = (TextView) headView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_updated_at);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_to_refresh_progress);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// Measured with unspecified specs because the view is not laid out yet and would otherwise
		// report a height of 0.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// The header is not selectable and takes position 0, so adapter rows start at position 1
		// in click callbacks.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				// Records a start only when the top row is showing, so a touch lower in the list
				// is not taken as a pull.
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts recording mid-gesture when a drag that began lower scrolls the list back to
			// the top; startY is then this move's position.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING) {
				// Example: a header height of 60 and the finger 150 pixels down give pulled 50,
				// PULL_TO_REFRESH and a top padding of -10. At 180 pixels they give 60,
				// RELEASE_TO_REFRESH and a padding of 0, and beyond that a gap opens above the
				// header.
				int pulled = (y - startY) / RATIO;
				if (pulled > 0) {
					state = pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
					changeHeaderViewByState();
				} else if (state != DONE) {
					state = DONE;
					changeHeaderViewByState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecored = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			}
			break;
		}
		// Always passes the event on, so the list still scrolls normally.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Zero padding keeps the whole header visible while loading.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Sets the update text before hiding the header.
	 */
	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}
}
