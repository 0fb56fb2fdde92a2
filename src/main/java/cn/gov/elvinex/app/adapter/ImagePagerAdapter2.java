/*
 * Feeds a ViewPager with one full-size ImageView per news item, loading each picture through a
 * BitmapManager that shows a loading image until the download arrives. With infinite looping on,
 * the page count becomes Integer.MAX_VALUE and each page index is mapped back onto the list by
 * remainder, so paging never reaches an end.
 */
package cn.gov.elvinex.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.BitmapManager;
import cn.gov.elvinex.app.ui.Main;

import java.util.ArrayList;

/**
 * 首页图片新闻：每页显示一条新闻的图片，标题交给页面指示器
 */
public class ImagePagerAdapter2 extends PagerAdapter {
	private Context context;
	private ArrayList<Main.ImageNewsBean> newsList;
	private boolean isInfiniteLoop;
	private BitmapManager bmpManager;

	public ImagePagerAdapter2(Context context, ArrayList<Main.ImageNewsBean> newsList) {
		this.context = context;
		this.newsList = newsList;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.image_loading));
	}

	/**
	 * 循环播放时页数不限，页码按新闻条数取余
	 */
	public ImagePagerAdapter2 setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private Main.ImageNewsBean getNews(int position) {
		// Example: with 3 items, page 7 shows item 7 % 3 = 1.
		return newsList.get(position % newsList.size());
	}

	@Override
	public int getCount() {
		// An empty list reports 0 pages even in loop mode, so getNews is never asked to take a
		// remainder by zero.
		return isInfiniteLoop && !newsList.isEmpty() ? Integer.MAX_VALUE : newsList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getNews(position).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bmpManager.loadBitmap(getNews(position).getPicurl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself.
		return view == object;
	}
}
