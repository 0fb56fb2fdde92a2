/*
 * Builds a menu list from the report_item string array, pairing each entry with an icon at the
 * same index. A tap maps the row position to a title and a web address. Both are passed to
 * ResearchDetailActivity, which shows that page.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.gov.elvinex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResearchActivity  extends Activity{
	
	
	private ImageButton report_back=null;
	
	/**
	 * Icons are matched to report_item entries by index, so the string array may have at most
	 * seven entries, or the loop reads past the end of this array.
	 */
	private int[] imageIds={R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4, R.drawable.icon5,R.drawable.icon6,
			R.drawable.icon7};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
	     
		report_back=(ImageButton)findViewById(R.id.report_head_back);
		report_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ResearchActivity.this.finish();
			}
			
			
		});
		
		String[] s =getResources().getStringArray(R.array.report_item);
		
		ListView mListView = (ListView) findViewById(R.id.report_listview);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Each row is a map whose ITEM_TEXT and ITEM_IMAGE keys are bound, in the order of the
		// from and to arrays, to the row's text view and image view.
		for (int i = 0; i < s.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
		
			map.put("ITEM_TEXT", s[i]);
			map.put("ITEM_IMAGE", imageIds[i]);
			listItems.add(map);
		}
		// SimpleAdapter treats the Integer value under ITEM_IMAGE as a drawable resource id for
		// the ImageView.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, 
				listItems, 
				R.layout.report_listview_item, 	
				new String[]{"ITEM_TEXT", "ITEM_IMAGE"}, 
				new int[]{R.id.report_listView_itemText, R.id.report_listView_itemImg});
										
		mListView.setAdapter(simpleAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// These defaults are used only for positions without a case; every row created
				// from a seven-entry array has its own case below.
				String title = "掌上两极";
				String url = "http://polar.elvinex.gov.cn/index.html";
				switch(position){
				case 0:
					title = "极地考察管理信息系统";
					url = "http://polar.elvinex.gov.cn/index.html";
					break;
				case 1:
					title = "申报首页";
					url = "http://elvinex.gov.cn/activity/index.php";
					break;
				case 2:
					title = "我的现场考察项目";
					url = "http://elvinex.gov.cn/activity/activitymy.php";
					break;
				case 3:
					title ="现场考察计划申报";
					url = "http://elvinex.gov.cn/activity/activity.php"; 
					break;
				case 4:
					title = "现场考察专家评审";
					url = "http://elvinex.gov.cn/activity/activityexpert.php";
					break;
				case 5:
					title = "现场考察总览";
					url = "http://elvinex.gov.cn/activity/activitylist.php";
					break;
				case 6:
					title = "项目信息注册";
					url = "http://elvinex.gov.cn/activity/project.php?act=add";
					break;
				}
				// The chosen title and url travel as the "title" and "url" extras.
				Intent intent = new Intent(ResearchActivity.this,ResearchDetailActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				startActivity(intent);
				
			}
		});
	}
}
