/*
 * Robolectric tests for the login screen. A correct login stores the user in the app's preferences
 * and opens user info. Empty or wrong input is refused with a toast, and the form stays usable.
 */
package cn.gov.elvinex.app;

import static cn.gov.elvinex.app.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.gov.elvinex.app.ui.LoginActivity;
import cn.gov.elvinex.app.ui.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login;
	private AppContext app;

	/**
	 * Each test starts from a freshly opened login screen.
	 */
	@Before
	public void openLogin() throws Exception {
		login = StandIn.fromMain(R.id.login, LoginActivity.class);
		app = (AppContext) login.getApplication();
	}

	private void submit(String account, String password) {
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	private UserInfoActivity logIn() throws Exception {
		submit("zhangsan", "polar2026");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return StandIn.next(login, UserInfoActivity.class);
	}

	@Test
	public void rightPasswordStoresTheUserAndAStoredUserGoesStraightToUserInfo() throws Exception {
		logIn();
		assertEquals("zhangsan", app.getProperty("username"));
		assertEquals("polar2026", app.getProperty("password"));
		// The user id is not typed in, so it comes from the login reply.
		assertEquals("17", app.getProperty("user_id"));

		// With a user already stored, opening login again leads straight on to user info.
		LoginActivity again = StandIn.fromMain(R.id.login, LoginActivity.class);
		StandIn.next(again, UserInfoActivity.class);
	}

	@Test
	public void userInfoShowsTheStoredRealNameUserNameAndJob() throws Exception {
		UserInfoActivity info = logIn();
		assertEquals("张三", ((TextView) info.findViewById(R.id.user_info_nickname)).getText().toString());
		assertEquals("zhangsan", ((TextView) info.findViewById(R.id.user_info_desc)).getText().toString());
		assertEquals("站长", ((TextView) info.findViewById(R.id.user_info_point)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefusedAndTheFormStaysUsable() throws Exception {
		submit("", "polar2026");
		// Each empty field is refused at once, without waiting, with its own message.
		assertEquals(login.getString(R.string.msg_login_email_null), ShadowToast.getTextOfLatestToast());
		submit("zhangsan", "");
		assertEquals(login.getString(R.string.msg_login_pwd_null), ShadowToast.getTextOfLatestToast());

		submit("zhangsan", "wrong");
		waitFor(() -> "登录失败，请检查用户名密码是否正确".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login stores nothing, keeps the switcher on its first child and starts no
		// activity.
		assertNull(app.getProperty("username"));
		assertEquals(0, ((ViewSwitcher) login.findViewById(R.id.logindialog_view_switcher)).getDisplayedChild());
		assertNull(shadowOf(login).peekNextStartedActivity());
		// The same form then still accepts the right password.
		logIn();
	}
}
