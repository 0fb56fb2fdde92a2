/*
 * Binds a list of NewsBean to rows inflated from a layout the caller passes in, which must contain
 * the title and date TextViews looked up below.
 */
package cn.gov.elvinex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.bean.NewsBean;

import java.util.List;

/**
 * 新闻列表Adapter：标题带新闻id，日期带日期字符串，作为各自的Tag
 */
public class ListViewNewsAdapter extends BaseAdapter {
	private List<NewsBean> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public ListViewNewsAdapter(Context context, List<NewsBean> data, int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// The row index doubles as the id, so ids change if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the ListView has none to recycle; a recycled row gets
			// every text and tag set again below, so no old value stays in it.
			convertView = listContainer.inflate(this.itemViewResource, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.news_listitem_title);
		TextView date = (TextView) convertView.findViewById(R.id.news_listitem_date);
		NewsBean news = listItems.get(position);
		title.setText(news.getTitle());
		title.setTag(news.getId());
		date.setText(news.getDate());
		date.setTag(news.getDate());
		return convertView;
	}
}
