/*
 * Collects an account and password, sends them to appContext.loginUser on a worker thread and
 * handles the JSON reply on the UI thread. The click handler rejects empty fields with a toast
 * before switching the ViewSwitcher to its next view. The reply Handler parses the reply into
 * UserInfo with Gson. A LOGIN value of "1" stores the user's fields as app properties and opens
 * UserInfoActivity; any other reply switches back and shows a failure toast. If username and
 * password properties are already stored, onCreate opens UserInfoActivity right away.
 */
package cn.gov.elvinex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.gov.elvinex.app.AppContext;
import cn.gov.elvinex.app.R;
import cn.gov.elvinex.app.commons.StringUtils;
import cn.gov.elvinex.app.commons.UIHelper;

import com.google.gson.Gson;

public class LoginActivity extends Activity{
	private ViewSwitcher mViewSwitcher;
	private AutoCompleteTextView mAccount;
	private EditText mPwd;
	AppContext appContext;
	private InputMethodManager imm;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		appContext = (AppContext)getApplication();
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.logindialog_view_switcher);
		mAccount = (AutoCompleteTextView) findViewById(R.id.login_account);
		mPwd = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				String account = mAccount.getText().toString();
				String pwd = mPwd.getText().toString();
				// The account is checked before the password, so when both are empty only the
				// account message appears.
				if (StringUtils.isEmpty(account)) {
					UIHelper.ToastMessage(v.getContext(),
							getString(R.string.msg_login_email_null));
				} else if (StringUtils.isEmpty(pwd)) {
					UIHelper.ToastMessage(v.getContext(),
							getString(R.string.msg_login_pwd_null));
				} else {
					// Views are switched before the request starts. The Handler's failure branch
					// calls showPrevious to return, while success leaves the switched view in
					// place.
					mViewSwitcher.showNext();
					login(account, pwd);
				}
			}
		});
		//检查过登录信息，如果本地存过用户名密码，跳过登录页面
		String username = appContext.getProperty("username");
		String password = appContext.getProperty("password");
		// Both stored properties must be non-empty. This activity is not finished, so it stays
		// below UserInfoActivity on the back stack.
		if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
			Intent i = new Intent(this,UserInfoActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Holds the last submitted password. It is written before the worker starts so the reply
	 * Handler can store it, and a later login call replaces it.
	 */
	private String password;
	private void login(final String account, final String pwd) {
		// Created on the UI thread during the click, so handleMessage runs there and can show
		// toasts and start activities.
		final Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				Gson gson = new Gson();
				UserInfo userinfo = gson.fromJson(result, UserInfo.class);
				// userinfo is null when Gson receives a null or empty reply, and a missing or
				// different LOGIN value also counts as failure. Putting the constant first keeps
				// equals from dereferencing null.
				if (userinfo != null && "1".equals(userinfo.LOGIN)) {
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					// 考察登录信息存入preferences
					appContext.setProperty("username", ""
							+ userinfo.getUSER_NAME());
					// Each value is concatenated onto an empty string, so a field absent from the
					// reply is stored as the text "null" and not left unset.
					appContext.setProperty("password", "" + password);
					appContext.setProperty("logincode", "" + userinfo.getCODE());
					appContext.setProperty("user_id", ""
							+ userinfo.getUSER_ID());
					appContext.setProperty("user_job", ""
							+ userinfo.getUSER_JOB());
					appContext.setProperty("user_privilege", ""
							+ userinfo.getUSER_PRIVILEGE());
					appContext.setProperty("user_realname",
							"" + userinfo.getUSER_REALNAME());
					appContext.setProperty("user_cn_time", ""
							+ userinfo.getCN_TIMES());
					//登录成功后跳转到用户信息页面
					Intent i = new Intent(LoginActivity.this,UserInfoActivity.class);
					startActivity(i);
				} else {
					mViewSwitcher.showPrevious();
					Toast.makeText(LoginActivity.this, "登录失败，请检查用户名密码是否正确", Toast.LENGTH_SHORT)
							.show();
				}
			}

		};
		password = pwd;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the UI thread, and its raw result string travels to
				// the Handler in msg.obj.
				String result = appContext.loginUser(account, pwd);
				Message msg = new Message();
				msg.obj = result;
				loginHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Gson fills these fields by exact name, so the uppercase field names must match the reply's
	 * JSON keys. Only LOGIN decides success; the other fields are copied into properties.
	 */
	class UserInfo {
		private String LOGIN;
		private String USER_LOGIN_NAME;
		private String USER_ID;
		private String USER_NAME;
		private String USER_REALNAME;
		private String USER_JOB;
		private String USER_PRIVILEGE;
		private String CN_TIMES;
		private String CODE;

		public String getLOGIN() {
			return LOGIN;
		}

		public void setLOGIN(String lOGIN) {
			LOGIN = lOGIN;
		}

		public String getUSER_LOGIN_NAME() {
			return USER_LOGIN_NAME;
		}

		public void setUSER_LOGIN_NAME(String uSER_LOGIN_NAME) {
			USER_LOGIN_NAME = uSER_LOGIN_NAME;
		}

		public String getUSER_ID() {
			return USER_ID;
		}

		public void setUSER_ID(String uSER_ID) {
			USER_ID = uSER_ID;
		}

		public String getUSER_NAME() {
			return USER_NAME;
		}

		public void setUSER_NAME(String uSER_NAME) {
			USER_NAME = uSER_NAME;
		}

		public String getUSER_REALNAME() {
			return USER_REALNAME;
		}

		public void setUSER_REALNAME(String uSER_REALNAME) {
			USER_REALNAME = uSER_REALNAME;
		}

		public String getUSER_JOB() {
			return USER_JOB;
		}

		public void setUSER_JOB(String uSER_JOB) {
			USER_JOB = uSER_JOB;
		}

		public String getUSER_PRIVILEGE() {
			return USER_PRIVILEGE;
		}

		public void setUSER_PRIVILEGE(String uSER_PRIVILEGE) {
			USER_PRIVILEGE = uSER_PRIVILEGE;
		}

		public String getCN_TIMES() {
			return CN_TIMES;
		}

		public void setCN_TIMES(String cN_TIMES) {
			CN_TIMES = cN_TIMES;
		}

		public String getCODE() {
			return CODE;
		}

		public void setCODE(String cODE) {
			CODE = cODE;
		}

		@Override
		public String toString() {
			return "UserInfo [LOGIN=" + LOGIN + ", USER_LOGIN_NAME="
					+ USER_LOGIN_NAME + ", USER_ID=" + USER_ID + ", USER_NAME="
					+ USER_NAME + ", USER_REALNAME=" + USER_REALNAME
					+ ", USER_JOB=" + USER_JOB + ", USER_PRIVILEGE="
					+ USER_PRIVILEGE + ", CN_TIMES=" + CN_TIMES + ", CODE="
					+ CODE + "]";
		}

	}
}
