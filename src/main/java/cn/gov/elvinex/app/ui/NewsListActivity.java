/*
 * Shows three news catalogs, each in its own pull-to-refresh list with a footer row, and switches
 * between them with three buttons. Every fetch runs on a new worker thread that calls AppContext.
 * The thread then posts the JSON string to that catalog's Handler on the main thread, which parses
 * it with Gson, replaces or appends rows and updates the footer. Each list's tag holds its load
 * state: 1 means more may load, 2 loading, 3 no more rows, 4 empty. The scroll listeners read that
 * tag and the last row's id, so that reaching the footer fetches the page after that id.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.adapter.ListViewNewsAdapter;
import cn.gov.elvinex.app.bean.NewsBean;
import cn.gov.elvinex.app.commons.StringUtils;
import cn.gov.elvinex.app.commons.UIHelper;
import cn.gov.elvinex.app.widget.PullToRefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/***
 * 新闻动态列表Activity
 * 
 */
public class NewsListActivity extends Activity {
	// 新闻动态分类
	public static final String MEITI = "01001";
	public static final String JISHI = "01002";
	public static final String TONGZHI = "01005";
	// 标记：加载新闻动态列表数据
	public final static int FLAG_MEITI = 2;
	/**
	 * FLAG_* values go in Message.what. FLAG_MEITI (2) and FLAG_JISHI (3) are also passed as arg1
	 * by refresh and scroll loads, and the handlers read arg1 2 as a refresh and arg1 3 as an
	 * append.
	 */
	public final static int FLAG_JISHI = 3;
	public final static int FLAG_TONGZHI = 1;
	private AppContext appContext;
	private String curNewsCatalog; // 当前新闻动态分类
	/**
	 * Id of the last row loaded for each catalog, sent by getNewsListMore to fetch the page after
	 * it. It stays empty until a non-empty page arrives, and an empty page leaves it unchanged.
	 */
	private String indexTongzhi = ""; // 当前列表索引
	private String indexMeiti = ""; // 当前列表索引
	private String indexJishi = ""; // 当前列表索引

	private ImageButton news_back = null;// 返回
	private PullToRefreshListView listViewMeiti;
	private PullToRefreshListView listViewJishi;
	private PullToRefreshListView listViewTongzhi;
	private ListViewNewsAdapter lvNewsMeitiAdapter;
	private ListViewNewsAdapter lvNewsJishiAdapter;
	private ListViewNewsAdapter lvNewsTongzhiAdapter;
	/**
	 * Handlers change these lists in place and then call notifyDataSetChanged on the adapters
	 * built from them in initNewsButton.
	 */
	private List<NewsBean> lvNewsMeitiData = new ArrayList<NewsBean>();
	private List<NewsBean> lvNewsJishiData = new ArrayList<NewsBean>();
	private List<NewsBean> lvNewsTongzhiData = new ArrayList<NewsBean>();
	/**
	 * Footer row of each list: its text shows the load state, and its progress bar is visible only
	 * while a scroll load runs.
	 */
	private View lvMeiti_footer;
	private View lvJishi_footer;
	private View lvTongzhi_footer;
	private TextView lvMeiti_footer_more;
	private TextView lvJishi_footer_more;
	private TextView lvTongzhi_footer_more;
	private ProgressBar lvMeiti_footer_progress;
	private ProgressBar lvJishi_footer_progress;
	private ProgressBar lvTongzhi_footer_progress;
	private Button btnMeiti;
	private Button btnJishi;
	private Button btnTongzhi;

	// 新闻动态纪事数据加载处理
	private Handler newsJishiListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			ArrayList<NewsBean> newsTypeList = new ArrayList<NewsBean>();
			NewsBean[] newsType = new Gson().fromJson(json,
					NewsBean[].class);
			newsTypeList.addAll(Arrays.asList(newsType));
			// A first page (first load, catalog switch, refresh) takes the place of the rows; only
			// a scroll load (arg1 3) appends.
			if (msg.arg1 != 3) {
				lvNewsJishiData.clear();
			}
			// A non-empty page moves the cursor to its last row's id and adds its rows.
			if (newsTypeList.size() > 0) {
				indexJishi = newsTypeList.get(newsTypeList.size() - 1)
						.getId();
				lvNewsJishiData.addAll(newsTypeList);
				lvNewsJishiAdapter.notifyDataSetChanged();
			}
			// Tag 3 stops further scroll loads, because the scroll listener only fetches on tag 1.
			// For example, with 20 rows shown a scroll load that returns [] keeps 20 rows, sets
			// tag 3 and shows the full text.
			if (newsTypeList.size() == 0) {
				listViewJishi
						.setTag(3);
				lvNewsJishiAdapter.notifyDataSetChanged();
				lvJishi_footer_more.setText(R.string.load_full);
			} else if (newsTypeList.size() > 0) {
				listViewJishi
						.setTag(1);
				lvNewsJishiAdapter.notifyDataSetChanged();
				lvJishi_footer_more.setText(R.string.load_more);
			}
			// Checked after both branches so that it overrides them. An empty first page clears
			// the rows and sets tag 3, then ends here as tag 4 with the empty text.
			if (lvNewsJishiAdapter.getCount() == 0) {
				listViewJishi
						.setTag(4);
				lvJishi_footer_more.setText(R.string.load_empty);
			}
			// Hidden on every reply, which ends the spinner the scroll listener showed.
			lvJishi_footer_progress.setVisibility(View.GONE);
			// arg1 2 is the pull-to-refresh code: it closes the header with the update time and
			// scrolls to the top. A first load (0) or a scroll load (3) leaves the header and the
			// scroll position alone.
			if (msg.arg1 == 2) {
				listViewJishi.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				listViewJishi.setSelection(0);
			} else if (msg.arg1 == 4) {
				listViewJishi.onRefreshComplete();
				listViewJishi.setSelection(0);
			}
		}
	};

	// 新闻动态媒体聚焦数据加载处理
	private Handler newsMeitiListHandler = new Handler() {
		// Same flow as the Jishi handler, applied to the Meiti list, data, footer and cursor.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			ArrayList<NewsBean> newsTypeList = new ArrayList<NewsBean>();
			NewsBean[] newsType = new Gson().fromJson(json,
					NewsBean[].class);
			newsTypeList.addAll(Arrays.asList(newsType));
			if (msg.arg1 != 3) {
				lvNewsMeitiData.clear();
			}
			if (newsTypeList.size() > 0) {
				indexMeiti = newsTypeList.get(newsTypeList.size() - 1)
						.getId();
				lvNewsMeitiData.addAll(newsTypeList);
				lvNewsMeitiAdapter.notifyDataSetChanged();
			}
			if (newsTypeList.size() == 0) {
				listViewMeiti
						.setTag(3);
				lvNewsMeitiAdapter.notifyDataSetChanged();
				lvMeiti_footer_more.setText(R.string.load_full);
			} else if (newsTypeList.size() > 0) {
				listViewMeiti
						.setTag(1);
				lvNewsMeitiAdapter.notifyDataSetChanged();
				lvMeiti_footer_more.setText(R.string.load_more);
			}
			if (lvNewsMeitiAdapter.getCount() == 0) {
				listViewMeiti
						.setTag(4);
				lvMeiti_footer_more.setText(R.string.load_empty);
			}
			lvMeiti_footer_progress.setVisibility(View.GONE);
			if (msg.arg1 == 2) {
				listViewMeiti.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				listViewMeiti.setSelection(0);
			} else if (msg.arg1 == 4) {
				listViewMeiti.onRefreshComplete();
				listViewMeiti.setSelection(0);
			}
		}
	};

	// 新闻动态通知数据加载处理
	private Handler newsTongzhiListHandler = new Handler() {
		// Same flow again for the Tongzhi list, data, footer and cursor.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			ArrayList<NewsBean> newsTypeList = new ArrayList<NewsBean>();
			NewsBean[] newsType = new Gson().fromJson(json,
					NewsBean[].class);
			newsTypeList.addAll(Arrays.asList(newsType));
			if (msg.arg1 != 3) {
				lvNewsTongzhiData.clear();
			}
			if (newsTypeList.size() > 0) {
				listViewTongzhi
						.setTag(1);
				indexTongzhi = newsTypeList.get(newsTypeList.size() - 1)
						.getId();
				lvNewsTongzhiData.addAll(newsTypeList);
				lvNewsTongzhiAdapter.notifyDataSetChanged();
			}
			if (newsTypeList.size() == 0) {
				listViewTongzhi
						.setTag(3);
				lvNewsTongzhiAdapter.notifyDataSetChanged();
				lvTongzhi_footer_more.setText(R.string.load_full);
			} else if (newsTypeList.size() > 0) {
				listViewTongzhi
						.setTag(1);
				lvNewsTongzhiAdapter.notifyDataSetChanged();
				lvTongzhi_footer_more.setText(R.string.load_more);
			}
			if (lvNewsTongzhiAdapter.getCount() == 0) {
				listViewTongzhi
						.setTag(4);
				lvTongzhi_footer_more.setText(R.string.load_empty);
			}
			lvTongzhi_footer_progress.setVisibility(View.GONE);
			if (msg.arg1 == 2) {
				listViewTongzhi.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				listViewTongzhi.setSelection(0);
			} else if (msg.arg1 == 4) {
				listViewTongzhi.onRefreshComplete();
				listViewTongzhi.setSelection(0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_news);
		appContext = (AppContext) getApplication();
		news_back = (ImageButton) findViewById(R.id.news_head_back);
		news_back.setOnClickListener(UIHelper.finish(this));
		curNewsCatalog = MEITI; // 设置当前分类为媒体聚焦
		// The handlers run on the main thread, so this reply cannot be handled until onCreate
		// returns. By then initNewsButton has built the adapters and footers the handler uses.
		getNewsList(curNewsCatalog, 0); // 初始化新闻动态分类的数据
		initNewsButton();
	}

	/**
	 * 初始化新闻动态按钮，并设置默认的按钮样式，同时为按钮注册点击事件
	 */
	private void initNewsButton() {
		btnMeiti = (Button) findViewById(R.id.frame_btn_news_meiti);
		// Meiti is the starting catalog, so its button starts disabled, as frameNewsBtnClick does
		// for a clicked button.
		btnMeiti.setEnabled(false); // 媒体聚焦按钮禁用
		btnJishi = (Button) findViewById(R.id.frame_btn_news_jishi);
		btnTongzhi = (Button) findViewById(R.id.frame_btn_news_tongzhi);
		btnMeiti.setOnClickListener(frameNewsBtnClick(btnMeiti, MEITI));
		btnJishi.setOnClickListener(frameNewsBtnClick(btnJishi, JISHI));
		btnTongzhi.setOnClickListener(frameNewsBtnClick(btnTongzhi, TONGZHI));

		// All three adapters share one row layout. The item click listeners rely on its title and
		// date views.
		lvNewsMeitiAdapter = new ListViewNewsAdapter(this, lvNewsMeitiData,
				R.layout.news_listitem);
		lvNewsJishiAdapter = new ListViewNewsAdapter(this, lvNewsJishiData,
				R.layout.news_listitem);
		lvNewsTongzhiAdapter = new ListViewNewsAdapter(this, lvNewsTongzhiData,
				R.layout.news_listitem);

		// 媒体聚焦
		listViewMeiti = (PullToRefreshListView) findViewById(R.id.frame_listview_meiti);
		listViewMeiti.setAdapter(lvNewsMeitiAdapter);
		lvMeiti_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvMeiti_footer_more = (TextView) lvMeiti_footer
				.findViewById(R.id.listview_foot_more);
		lvMeiti_footer_progress = (ProgressBar) lvMeiti_footer
				.findViewById(R.id.listview_foot_progress);
		// The footer is a real list row, so getPositionForView can locate it for the
		// bottom-of-list check below.
		listViewMeiti.addFooterView(lvMeiti_footer); // 添加底部视图
		listViewMeiti
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击头部、底部栏无效
						if (position == 0 || view == lvMeiti_footer)
							return;

						// The news id and date are read from tags on the row's title and date
						// views, not from the data list. The catalog comes from curNewsCatalog,
						// which matches the list that is visible.
						TextView tvTitle = (TextView) view
								.findViewById(R.id.news_listitem_title);
						TextView tvDete = (TextView) view
								.findViewById(R.id.news_listitem_date);
						String newsid = (String) tvTitle.getTag();
						String title = tvTitle.getText().toString();
						String date = (String) tvDete.getTag();
						goNewsDetail(curNewsCatalog, newsid, title, date);
					}
				});
		listViewMeiti
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Forwarded first, so the pull-to-refresh list sees every state change
						// even when no load starts.
						listViewMeiti.onScrollStateChanged(view, scrollState);

						// 数据为空--不用继续下面代码了
						if (lvNewsMeitiData.isEmpty())
							return;

						// 判断是否滚动到底部
						boolean scrollEnd = false;
						try {
							// The bottom is reached when the footer is the last visible row. If
							// the lookup throws, scrollEnd stays false and nothing loads.
							if (view.getPositionForView(lvMeiti_footer) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
						}

						// Only state 1 starts a load. Setting 2 at once keeps later scroll events
						// from requesting the same page again until the handler sets a new state.
						int lvDataState = StringUtils.toInt(listViewMeiti
								.getTag());
						if (scrollEnd && lvDataState == 1) {
							listViewMeiti
									.setTag(2);
							lvMeiti_footer_more.setText(R.string.load_ing);
							lvMeiti_footer_progress
									.setVisibility(View.VISIBLE);
							// FLAG_JISHI has the value 3, so the Meiti handler treats this reply
							// as an append.
							getNewsListMore(MEITI, indexMeiti,
									FLAG_JISHI);
						}
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						listViewMeiti.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
		listViewMeiti.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh asks for the first, newest page with finish code FLAG_MEITI (2). The
				// handler puts it in place of the rows.
				getNewsList(MEITI, FLAG_MEITI);
			}
		});

		// 机事
		listViewJishi = (PullToRefreshListView) findViewById(R.id.frame_listview_jishi);
		listViewJishi.setAdapter(lvNewsJishiAdapter);
		lvJishi_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvJishi_footer_more = (TextView) lvJishi_footer
				.findViewById(R.id.listview_foot_more);
		lvJishi_footer_progress = (ProgressBar) lvJishi_footer
				.findViewById(R.id.listview_foot_progress);
		listViewJishi.addFooterView(lvJishi_footer); // 添加底部视图
		// Same click handling as the Meiti list, for Jishi rows.
		listViewJishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击头部、底部栏无效

				if (position == 0 || view == lvJishi_footer)
					return;

				TextView tvTitle = (TextView) view
						.findViewById(R.id.news_listitem_title);
				TextView tvDete = (TextView) view
						.findViewById(R.id.news_listitem_date);
				String newsid = (String) tvTitle.getTag();
				String title = tvTitle.getText().toString();
				String date = (String) tvDete.getTag();
				goNewsDetail(curNewsCatalog, newsid, title, date);
			}
		});
		listViewJishi
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						listViewJishi.onScrollStateChanged(view, scrollState);

						// 数据为空--不用继续下面代码了
						if (lvNewsJishiData.isEmpty())
							return;

						// 判断是否滚动到底部
						boolean scrollEnd = false;
						try {
							if (view.getPositionForView(lvJishi_footer) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
						}

						int lvDataState = StringUtils.toInt(listViewJishi
								.getTag());
						// Same guard as the Meiti list: only state 1 fetches, and the tag moves to
						// 2 before the request.
						if (scrollEnd && lvDataState == 1) {
							listViewJishi
									.setTag(2);
							lvJishi_footer_more.setText(R.string.load_ing);
							lvJishi_footer_progress.setVisibility(View.VISIBLE);
							getNewsListMore(JISHI, indexJishi,
									FLAG_JISHI);
						}
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						listViewJishi.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
		listViewJishi.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// 2 is the refresh code, which makes the handler replace the rows and close the
				// header.
				getNewsList(JISHI, 2);
			}
		});

		// 通知
		listViewTongzhi = (PullToRefreshListView) findViewById(R.id.frame_listview_tongzhi);
		listViewTongzhi.setAdapter(lvNewsTongzhiAdapter);
		lvTongzhi_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvTongzhi_footer_more = (TextView) lvTongzhi_footer
				.findViewById(R.id.listview_foot_more);
		lvTongzhi_footer_progress = (ProgressBar) lvTongzhi_footer
				.findViewById(R.id.listview_foot_progress);
		listViewTongzhi.addFooterView(lvTongzhi_footer); // 添加底部视图
		listViewTongzhi
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击头部、底部栏无效
						if (position == 0 || view == lvTongzhi_footer)
							return;

						TextView tvTitle = (TextView) view
								.findViewById(R.id.news_listitem_title);
						TextView tvDete = (TextView) view
								.findViewById(R.id.news_listitem_date);
						String newsid = (String) tvTitle.getTag();
						String title = tvTitle.getText().toString();
						String date = (String) tvDete.getTag();
						goNewsDetail(curNewsCatalog, newsid, title, date);
					}
				});
		listViewTongzhi
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						listViewTongzhi.onScrollStateChanged(view, scrollState);

						// 数据为空--不用继续下面代码了
						if (lvNewsTongzhiData.isEmpty())
							return;

						// 判断是否滚动到底部
						boolean scrollEnd = false;
						try {
							if (view.getPositionForView(lvTongzhi_footer) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
						}

						int lvDataState = StringUtils.toInt(listViewTongzhi
								.getTag());
						if (scrollEnd && lvDataState == 1) {
							listViewTongzhi
									.setTag(2);
							lvTongzhi_footer_more.setText(R.string.load_ing);
							lvTongzhi_footer_progress
									.setVisibility(View.VISIBLE);
							// 3 is the append code, so the new page is added below the existing
							// Tongzhi rows.
							getNewsListMore(TONGZHI, indexTongzhi,
									3);
						}
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						listViewTongzhi.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
		listViewTongzhi.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// As with the other lists, a refresh reloads the first page and closes the header.
				getNewsList(TONGZHI, 2);
			}
		});
	}

	/**
	 * 新闻动态分类按钮注册事件
	 */
	private View.OnClickListener frameNewsBtnClick(final Button btn,
			final String catalog) {
		// Each of the three checks either selects its own button (disables it, shows its list and
		// hides the other two) or enables it again. As a result, after a click only the clicked
		// button is disabled and only its list is visible. For example, tapping Jishi enables
		// Tongzhi, disables Jishi and leaves the Jishi list alone on screen, then enables Meiti.
		return new View.OnClickListener() {
			public void onClick(View v) {

				if (btn == btnTongzhi) {
					btnTongzhi.setEnabled(false);
					listViewMeiti.setVisibility(View.GONE);
					listViewJishi.setVisibility(View.GONE);
					listViewTongzhi.setVisibility(View.VISIBLE);
				} else {
					btnTongzhi.setEnabled(true);
				}

				if (btn == btnJishi) {
					btnJishi.setEnabled(false);
					listViewMeiti.setVisibility(View.GONE);
					listViewJishi.setVisibility(View.VISIBLE);
					listViewTongzhi.setVisibility(View.GONE);
				} else {
					btnJishi.setEnabled(true);
				}

				if (btn == btnMeiti) {
					btnMeiti.setEnabled(false); // 禁用当前按钮
					listViewMeiti.setVisibility(View.VISIBLE);
					listViewJishi.setVisibility(View.GONE);
					listViewTongzhi.setVisibility(View.GONE);

				} else {
					btnMeiti.setEnabled(true); // 启用按钮
				}

				// 设置选项卡分类
				curNewsCatalog = catalog;
				// Every switch starts a first-page fetch for the chosen catalog. The handler puts it
				// in place of that catalog's rows, so none repeat.
				getNewsList(catalog, 0);
			}
		};
	}

	/**
	 * 进入新闻动态详细数据
	 * 
	 * @param catalog
	 * @param id
	 * @param title
	 * @param date
	 */
	private void goNewsDetail(final String catalog, final String id,
			final String title, final String date) {
		// Passes the catalog, id, title and date as string extras under these four keys.
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("news_catalog", catalog);
		intent.putExtra("news_id", id);
		intent.putExtra("news_title", title);
		intent.putExtra("news_date", date);
		startActivity(intent);
	}

	/**
	 * 获取新闻动态数据列表
	 * 
	 * @param catalog
	 *            新闻动态分类
	 * @param type
	 *            arg1 for the handler: 0 for a first load, 2 for a pull-to-refresh
	 */
	private void getNewsList(final String catalog, final int type) {
		// One new thread per request does the network call, and only the handler touches views.
		// With type 0 the handler leaves the refresh header alone.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread. The result string goes to the handler as msg.obj and
				// the caller's type as arg1.
				String list = appContext.getNewsList(catalog);
				Message msg = new Message();
				msg.obj = list;
				msg.arg1 = type;
				// The catalog picks the handler. A catalog other than the three constants sends no
				// message, so no list updates.
				if (MEITI.equals(catalog)) {
					msg.what = FLAG_MEITI;
					newsMeitiListHandler.sendMessage(msg);
				} else if (JISHI.equals(catalog)) {
					msg.what = FLAG_JISHI;
					newsJishiListHandler.sendMessage(msg);
				} else if (TONGZHI.equals(catalog)) {
					msg.what = FLAG_TONGZHI;
					newsTongzhiListHandler.sendMessage(msg);
				}
			}

		}).start();
	}

	/**
	 * Fetches the page after the row whose id is newsid on a new thread and posts it the same way
	 * as getNewsList. The callers pass type 3, so the handler appends instead of replacing.
	 */
	private void getNewsListMore(final String catalog, final String newsid,
			final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// newsid is the cursor taken from the index field of that catalog.
				String list = appContext.getNewsListMore(catalog, newsid);
				Message msg = new Message();
				msg.obj = list;
				msg.arg1 = type;
				if (MEITI.equals(catalog)) {
					msg.what = FLAG_MEITI;
					newsMeitiListHandler.sendMessage(msg);
				} else if (JISHI.equals(catalog)) {
					msg.what = FLAG_JISHI;
					newsJishiListHandler.sendMessage(msg);
				} else if (TONGZHI.equals(catalog)) {
					msg.what = FLAG_TONGZHI;
					newsTongzhiListHandler.sendMessage(msg);
				}
			}

		}).start();
	}

}
