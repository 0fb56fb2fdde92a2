/*
 * Shows the signed-in user's stored profile under a fixed header title. It reads the username,
 * user_job and user_realname properties from AppContext and places them in three text views. The
 * back image closes the screen.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;

public class UserInfoActivity extends Activity {

	AppContext appContext;
	private ImageView back;
	private TextView images_header_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		appContext = (AppContext) getApplication();
		images_header_title = (TextView) findViewById(R.id.images_header_title);
		images_header_title.setText("用户信息");
		back = (ImageView) findViewById(R.id.wuliu_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				UserInfoActivity.this.finish();
			}
		});
		// The values are read once in onCreate, so changes made while the screen is open are not
		// shown until it is reopened.
		String username = appContext.getProperty("username");
		String user_job = appContext.getProperty("user_job");// 职位
		String user_realname = appContext.getProperty("user_realname");// 姓名

		// The real name goes into the nickname view, the username into the description view and
		// the job into the point view.
		TextView nickNameTv = (TextView) findViewById(R.id.user_info_nickname);
		nickNameTv.setText(user_realname);
		TextView userNameTv = (TextView) findViewById(R.id.user_info_desc);
		userNameTv.setText(username);
		TextView userJobTv = (TextView) findViewById(R.id.user_info_point);
		userJobTv.setText(user_job);

	}

}
