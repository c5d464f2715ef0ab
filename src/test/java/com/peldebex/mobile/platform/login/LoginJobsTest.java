/*
 * Drives login, registration and password reset through their screens against the stub server
 * started in setUp, checking toasts, screen state and the stored user. logIn fills the login
 * screen and taps once; whether it worked is read from isFinishing and AppContext. register walks
 * RegisterActivity's ViewFlipper from the phone page (child 0) through the code page (1) to the
 * completion page (2), reading the texted code from the server.
 */
package com.peldebex.mobile.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.main.MainTabsActivity;
import com.peldebex.mobile.platform.mine.MineFragment;
import com.peldebex.mobile.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * Kept so that register and the resend test can read, through smsCode, the code the server
	 * texted to a phone.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.server();
	}

	/** Types the phone and password into LoginActivity, taps login and waits for the reply. */
	public static LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_login, phone);
		type(login, R.id.password_login, password);
		login.findViewById(R.id.login_next).performClick();
		// Waits for the reply but not for success; callers check isFinishing or AppContext to tell
		// a login from a refusal.
		TestApp.idle();
		return login;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The mine tab of the launcher (ViewPager page 2). */
	public static MineFragment mineTab(MainTabsActivity main) {
		// FragmentPagerAdapter tags each page with "android:switcher:" plus the pager id plus the
		// item id, which is the position by default, so this finds page 2 once the pager has
		// created it.
		return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2");
	}

	@Test
	public void loginFromTheMineTabStoresTheUserAndTheTabShowsTheName() {
		MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		TestApp.idle();
		View mine = mineTab(main).getView();
		// Before login, the user-detail row shows the login prompt, and tapping it starts
		// LoginActivity.
		assertEquals("点击登录", text(mine, R.id.fl_setting_user_detail));
		mine.findViewById(R.id.fl_setting_user_detail).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = logIn("13800000001", "123456");
		// A successful login finishes the login screen and stores the user id and nick name.
		assertTrue(login.isFinishing());
		assertEquals("1", AppContext.getInstance().getLoginUserId());
		assertEquals("小车迷", SharedPreferencesHelper.getInstance(login).getUser().getNick_name());
		// The credits text updates after login on its own schedule, so the test waits for the 500
		// points before checking the name.
		TestApp.waitFor(() -> text(mine, R.id.userName_credits).equals("积分: 500分"));
		assertEquals("小车迷", text(mine, R.id.fl_setting_user_detail));
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
		LoginActivity login = logIn("", "");
		// Empty fields are refused with the hint strings before any request: first the account,
		// then, once an account is typed, the password.
		assertEquals(login.getString(R.string.login_accoutn_hint), ShadowToast.getTextOfLatestToast());
		type(login, R.id.account_login, "13800000001");
		login.findViewById(R.id.login_next).performClick();
		assertEquals(login.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());

		login = logIn("13800000001", "000000");
		// A wrong password shows the server's message, leaves the screen open and keeps the user
		// logged out.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());
	}

	private RegisterActivity register(boolean reset, String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// reset picks the forget-password link instead of the register link; either one starts
		// RegisterActivity with state carrying that choice.
		login.findViewById(reset ? R.id.forgetPsw_textview : R.id.login_register_newuser).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(reset, next.getBooleanExtra("state", false));
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		ViewFlipper flipper = reg.findViewById(R.id.viewflipper);
		type(reg, R.id.register_getcode_EditText, phone);
		reg.findViewById(R.id.register_getcode_btn).performClick();
		// Each page change waits on a server reply, hence waitFor instead of a single idle.
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 1);
		type(reg, R.id.sendcode_EditText, server.smsCode(phone));
		reg.findViewById(R.id.sendcode_btn).performClick();
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 2);
		return reg;
	}

	@Test
	public void registerWithTheTextedCodeCreatesTheUser() {
		RegisterActivity reg = register(false, "13512345678");
		assertEquals("13512345678", text(reg.getWindow().getDecorView(), R.id.registerCom_mobilenumber));
		type(reg, R.id.registerCom_username, "新车主");
		type(reg, R.id.registerCom_password, "abc123");
		type(reg, R.id.registerCom_confirm_password, "abc124");
		reg.findViewById(R.id.register_complete).performClick();
		// A confirm password that differs is refused with sure_info_equal, and the screen stays
		// open for a retry.
		assertEquals(reg.getString(R.string.sure_info_equal), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.registerCom_confirm_password, "abc123");
		reg.findViewById(R.id.register_complete).performClick();
		// Registering finishes the screen and stores the new user's nick name.
		TestApp.waitFor(reg::isFinishing);
		assertEquals(reg.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals("新车主", SharedPreferencesHelper.getInstance(reg).getUser().getNick_name());

		// Logging out and back in with the new password shows that the account exists on the
		// server.
		AppContext.getInstance().logout();
		assertTrue(logIn("13512345678", "abc123").isFinishing());
	}

	@Test
	public void resetPasswordMakesTheNextLoginNeedTheNewOne() {
		RegisterActivity reg = register(true, "13800000001");
		// In reset mode the user name field is hidden and the completion button reads as a reset.
		assertEquals(View.GONE, reg.findViewById(R.id.registerCom_username).getVisibility());
		assertEquals("重设密码", text(reg.getWindow().getDecorView(), R.id.register_complete));
		type(reg, R.id.registerCom_password, "777777");
		type(reg, R.id.registerCom_confirm_password, "777777");
		reg.findViewById(R.id.register_complete).performClick();
		TestApp.waitFor(reg::isFinishing);
		assertEquals(reg.getString(R.string.reset_userpass_success), ShadowToast.getTextOfLatestToast());

		// After the reset, the old password is refused and the new one logs in.
		assertFalse(logIn("13800000001", "123456").isFinishing());
		assertTrue(logIn("13800000001", "777777").isFinishing());
	}

	@Test
	public void registerRefusesABadPhoneAKnownPhoneAndAWrongCodeThenResends() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ViewFlipper flipper = reg.findViewById(R.id.viewflipper);
		type(reg, R.id.register_getcode_EditText, "12345678901");
		reg.findViewById(R.id.register_getcode_btn).performClick();
		// A number starting 12 is refused locally with register_phone_error.
		assertEquals(reg.getString(R.string.register_phone_error), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_getcode_EditText, "13800000001");
		reg.findViewById(R.id.register_getcode_btn).performClick();
		TestApp.idle();
		// A phone the server already knows is refused with its message, and the flipper stays on
		// the phone page.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals(0, flipper.getDisplayedChild());

		type(reg, R.id.register_getcode_EditText, "13512345678");
		reg.findViewById(R.id.register_getcode_btn).performClick();
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 1);
		// Prefixing x to the real code makes it wrong, so the server refuses it.
		type(reg, R.id.sendcode_EditText, "x" + server.smsCode("13512345678"));
		reg.findViewById(R.id.sendcode_btn).performClick();
		TestApp.idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// After the 59 s countdown the code can be sent again; the new code passes.
		TextView resend = reg.findViewById(R.id.sendcode_resend_textview);
		assertFalse(resend.isEnabled());
		// Advancing the main looper 60 seconds runs the countdown out, after which the resend view
		// shows retry_sendcode_text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(reg.getString(R.string.retry_sendcode_text), resend.getText().toString());
		// Resending asks the server for a fresh code, which is read again and accepted.
		resend.performClick();
		TestApp.idle();
		type(reg, R.id.sendcode_EditText, server.smsCode("13512345678"));
		reg.findViewById(R.id.sendcode_btn).performClick();
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 2);
		// The title bar's left button steps the flipper back one page, from completion to the code
		// page.
		reg.findViewById(R.id.titlebar_leftbtn).performClick();
		assertEquals(1, flipper.getDisplayedChild());
	}
}
