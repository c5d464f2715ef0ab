/*
 * Drives the mine tab and the screens it opens against the stub server that setUp starts. Logged
 * out, every row in LOGIN_ROWS leads to LoginActivity; logged in, each row leads to its own
 * screen. Each test checks the intent the click records on Robolectric's shadow rather than a
 * running screen. logIn from LoginJobsTest signs in with seed credentials, main builds the tab
 * activity and lets it settle, and click returns the intent the tap started. Further tests cover
 * profile and password edits, update checks, favourites, feedback and vote sharing, each building
 * the target activity straight from an intent.
 */
package com.peldebex.mobile.platform.mine;

import static com.peldebex.mobile.platform.login.LoginJobsTest.logIn;
import static com.peldebex.mobile.platform.login.LoginJobsTest.mineTab;
import static com.peldebex.mobile.platform.login.LoginJobsTest.text;
import static com.peldebex.mobile.platform.login.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.coupon.CouponListActivity;
import com.peldebex.mobile.platform.credits.CreditsActivity;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.AirLinesFragmentActivity;
import com.peldebex.mobile.platform.main.GarageActivity;
import com.peldebex.mobile.platform.main.MainTabsActivity;
import com.peldebex.mobile.platform.main.WebViewActivity;
import com.peldebex.mobile.platform.neworder.NewOrderActivity;
import com.peldebex.mobile.platform.update.UpdateVersion;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * Rows that need a login. The about and airlines rows are left out because they open without
	 * one.
	 */
	private static final int[] LOGIN_ROWS = {R.id.userPhoto, R.id.fl_setting_user_detail, R.id.userName_credits,
			R.id.credits_oder, R.id.mine_wait_pay, R.id.mine_wait_do, R.id.mine_favorites, R.id.fl_setting_money,
			R.id.fl_setting_info};

	@Before
	public void setUp() throws Exception {
		// Each test starts a fresh stub server; tests that need a user then log in through logIn.
		TestApp.server();
	}

	/**
	 * Idles after setup so the tab fragments have their views and first replies before any test
	 * reads them.
	 */
	private static MainTabsActivity main() {
		MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		TestApp.idle();
		return main;
	}

	/**
	 * Taps the view and returns the activity intent it started. getNextStartedActivity removes
	 * that intent from the queue and returns null if none was started, so each call sees only its
	 * own tap.
	 */
	private static Intent click(Activity host, View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/**
	 * Returns the class name of the screen an intent targets.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void loggedOutTheMineTabPromptsLoginAndItsRowsOpenLogin() {
		MainTabsActivity main = main();
		View mine = mineTab(main).getView();
		assertEquals("点击登录", text(mine, R.id.fl_setting_user_detail));
		assertEquals("登陆后显示积分", text(mine, R.id.userName_credits));
		for (int id : LOGIN_ROWS) {
			// Each row in LOGIN_ROWS, tapped while logged out, must start LoginActivity.
			assertEquals(LoginActivity.class.getName(), started(click(main, mine, id)));
		}
		// About is not in LOGIN_ROWS, so it opens a web page with the configured about URL even
		// when logged out.
		Intent about = click(main, mine, R.id.fl_setting_about);
		assertEquals("web", about.getStringExtra("type"));
		assertEquals(Config.getAboutUrl(), about.getStringExtra("uri"));

		Intent airlines = click(main, mine, R.id.fl_setting_airlines);
		// Builds the airlines screen from the intent the row started. Its button finishes the
		// screen.
		AirLinesFragmentActivity screen = Robolectric.buildActivity(AirLinesFragmentActivity.class, airlines).setup().get();
		assertTrue(screen.findViewById(R.id.airlines_btn).isShown());
		screen.findViewById(R.id.airlines_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loggedInTheMineTabShowsTheUserAndEachRowOpensItsScreen() {
		// Logs in with the seed user's phone number and password. The same pair appears later as
		// the password that stops working after the change.
		logIn("13800000001", "123456");
		MainTabsActivity main = main();
		View mine = mineTab(main).getView();
		// Credits arrive from the server, so the test waits for them before checking the name.
		TestApp.waitFor(() -> text(mine, R.id.userName_credits).equals("积分: 500分"));
		assertEquals("小车迷", text(mine, R.id.fl_setting_user_detail));
		ImageView photo = mine.findViewById(R.id.userPhoto);
		// The server's 16 px face replaces the 64 px placeholder; Picasso batches its replies for 200 ms of the clock.
		TestApp.waitFor(() -> {
			// Each poll advances the main looper by 250 ms, past the 200 ms batch, until the 16 px
			// bitmap is shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 16;
		});
		// Pairs each row id with the screen it must start while logged in.
		Object[][] rows = {{R.id.userPhoto, UserDetailActivity.class}, {R.id.fl_setting_user_detail, UserDetailActivity.class},
				{R.id.userName_credits, CreditsActivity.class}, {R.id.mine_favorites, LikeListActivity.class},
				{R.id.fl_setting_money, CouponListActivity.class}, {R.id.fl_setting_airlines, AirLinesFragmentActivity.class}};
		for (Object[] row : rows) {
			assertEquals(((Class<?>) row[1]).getName(), started(click(main, mine, (Integer) row[0])));
		}
		int[] orderRows = {R.id.credits_oder, R.id.mine_wait_pay, R.id.mine_wait_do};
		// The three order rows open the same screen; the "item" extra gives their position in
		// orderRows, which is 0, 1 and 2.
		for (int i = 0; i < 3; i++) {
			Intent order = click(main, mine, orderRows[i]);
			assertEquals(NewOrderActivity.class.getName(), started(order));
			assertEquals(i, order.getIntExtra("item", -1));
		}
		Intent garage = click(main, mine, R.id.fl_setting_info);
		assertEquals(GarageActivity.class.getName(), started(garage));
		// The garage opens in its "del" delete mode from here.
		assertEquals("del", garage.getStringExtra("garage_key"));
	}

	@Test
	public void userDetailChangesNicknameSignatureAndAvatarThenLogsOut() {
		logIn("13800000001", "123456");
		MainTabsActivity main = main();
		View mine = mineTab(main).getView();
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
				click(main, mine, R.id.userPhoto)).setup().get();
		View root = detail.getWindow().getDecorView();
		ViewFlipper flipper = detail.findViewById(R.id.viewflipper);
		assertEquals("13800000001", text(root, R.id.person_mobile));
		assertEquals("爱车如命", text(root, R.id.person_sign));

		// The arrow flips to the nickname editor, prefilled with the current nickname.
		detail.findViewById(R.id.person_nickname_arrow).performClick();
		assertEquals("小车迷", text(root, R.id.changName_editText));
		type(detail, R.id.changName_editText, "车友阿明");
		detail.findViewById(R.id.changName_btn).performClick();
		// The flipper goes back to child 0 once the server accepts the change.
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 0);
		assertEquals("车友阿明", text(root, R.id.person_nickname));
		// The mine tab shows the new nickname too, without being reopened.
		assertEquals("车友阿明", text(mine, R.id.fl_setting_user_detail));

		detail.findViewById(R.id.person_signature_arrow).performClick();
		type(detail, R.id.changSignature_editText, "周末洗车");
		detail.findViewById(R.id.changSignature_btn).performClick();
		TestApp.waitFor(() -> flipper.getDisplayedChild() == 0);
		assertEquals("周末洗车", text(root, R.id.person_sign));

		// The avatar: the gallery choice of the picker; the gallery answers with the picked image's Uri.
		detail.findViewById(R.id.person_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Gives the picked Uri three bytes of content, so the upload has data to read.
		shadowOf(detail.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		// Delivers the gallery's answer as if the picker had returned RESULT_OK with the Uri.
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		TestApp.idle();
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		String face = SharedPreferencesHelper.getInstance(detail).getUser().getUser_face();
		// The new face URL carries user id 1 and a number. The nickname and signature saved
		// earlier survive the avatar update in the stored user.
		assertTrue(face, face.matches("http://.*/img/face/1_\\d+\\.png"));
		assertEquals("车友阿明", SharedPreferencesHelper.getInstance(detail).getUser().getNick_name());
		assertEquals("周末洗车", SharedPreferencesHelper.getInstance(detail).getUser().getSignature());

		// Logging out finishes the detail screen, and the mine tab already open returns to its
		// logged-out texts.
		detail.findViewById(R.id.person_logout).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());
		assertEquals("点击登录", text(mine, R.id.fl_setting_user_detail));
		assertEquals("登陆后显示积分", text(mine, R.id.userName_credits));
	}

	@Test
	public void userDetailPasswordChecksItsFieldsAndTheNextLoginNeedsTheNewOne() {
		logIn("13800000001", "123456");
		// Built with no intent, after logIn has set the user.
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		detail.findViewById(R.id.person_reset_password).performClick();
		// Child 3 of the flipper is the password page.
		assertEquals(3, ((ViewFlipper) detail.findViewById(R.id.viewflipper)).getDisplayedChild());
		type(detail, R.id.changPassword_old_editText, "123456");
		// With only the old password filled, the screen's own check stops before any request is
		// sent.
		detail.findViewById(R.id.changPassword_btn).performClick();
		assertEquals(detail.getString(R.string.user_detail_password_not_null), ShadowToast.getTextOfLatestToast());
		// A new password that differs from the confirmation is caught locally too.
		type(detail, R.id.changPassword_new_editText, "8+8&8#8");
		type(detail, R.id.changPassword_confirm_editText, "888889");
		detail.findViewById(R.id.changPassword_btn).performClick();
		assertEquals(detail.getString(R.string.user_detail_password_not_equal), ShadowToast.getTextOfLatestToast());
		// With matching new fields but a wrong old one, the refusal comes from the server.
		type(detail, R.id.changPassword_old_editText, "111111");
		type(detail, R.id.changPassword_confirm_editText, "8+8&8#8");
		detail.findViewById(R.id.changPassword_btn).performClick();
		TestApp.idle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.changPassword_old_editText, "123456");
		detail.findViewById(R.id.changPassword_btn).performClick();
		TestApp.idle();
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

		// logIn returns the LoginActivity, which finishes only on success. The old password now
		// fails and the new one works.
		assertFalse(logIn("13800000001", "123456").isFinishing());
		assertTrue(logIn("13800000001", "8+8&8#8").isFinishing());
		// The passwords go in the POST body, not in the URL.
		Uri url = Uri.parse(Config.getUpdatePassUrl("1", "123456", "8+8&8#8"));
		// The password holds '&' and '#', which would split a query or start a fragment. Checking
		// that neither parameter is in the URL shows they travel elsewhere.
		assertNull(url.getQueryParameter("old_pass"));
		assertNull(url.getQueryParameter("user_pass"));
	}

	@Test
	public void settingsCheckForUpdatesAndOpenFeedbackWhichSendsTheText() {
		logIn("13800000001", "123456");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The update check runs against the server, so the test waits for its dialog, whose
		// message holds the server's notes.
		setting.findViewById(R.id.setting_update).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message).contains("新增投票分享"));
		Intent next = click(setting, setting.getWindow().getDecorView(), R.id.setting_feedback);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
		// The feedback screen reuses the signature editor's ids; an empty send shows the hint as a
		// toast.
		feedback.findViewById(R.id.changSignature_btn).performClick();
		assertEquals(feedback.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.changSignature_editText, "希望增加更多颜色");
		feedback.findViewById(R.id.changSignature_btn).performClick();
		// A sent text finishes the screen after the server's reply.
		TestApp.waitFor(feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionRowShowsTheNewerVersionWhoseDialogOpensTheDownloadPage() {
		// Runs without a login, since the version row needs none.
		MainTabsActivity main = main();
		mineTab(main).getView().findViewById(R.id.fl_update_version).performClick();
		// The version check is asynchronous, so the test waits until a screen has been started.
		TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateVersion.class.getName(), started(next));
		UpdateVersion update = Robolectric.buildActivity(UpdateVersion.class, next).setup().get();
		View root = update.getWindow().getDecorView();
		assertEquals("当前版本1.0", text(root, R.id.current_version));
		// The server's version 1.1 is newer than the installed 1.0, so the button offers it.
		assertEquals("最新版本1.1", text(root, R.id.update_bt));

		update.findViewById(R.id.update_bt).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.dialog_message).contains("新增投票分享"));
		// Confirming closes the dialog and opens the download page in WebViewActivity, titled 升级.
		dialog.findViewById(R.id.dialog_button_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent web = shadowOf(update).getNextStartedActivity();
		assertEquals("升级", web.getStringExtra("title"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("升级", text(page.getWindow().getDecorView(), R.id.titlebar_text));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/index.html?act=Down"));
	}

	@Test
	public void versionScreenSaysUpToDateForTheInstalledVersion() {
		// A server version of 1.0 equals the installed one, so the screen says it is up to date
		// and hides the update button.
		UpdateInfo info = ApiResult.parserObject(UpdateInfo.class,
				"{\"code\":\"0\",\"data\":{\"last_v\":\"1.0\",\"last_v_time\":\"2015-05-01\"}}").getData().getData();
		UpdateVersion update = Robolectric.buildActivity(UpdateVersion.class,
				new Intent().putExtra("Info", info)).setup().get();
		View root = update.getWindow().getDecorView();
		assertEquals("当前版本1.0(已最新)", text(root, R.id.current_version));
		assertEquals("更新与2015-05-01", text(root, R.id.update_tx));
		assertFalse(update.findViewById(R.id.update_bt).isShown());
	}

	@Test
	public void favouritesListTheLikedGoodsAndARowOpensItsDetails() {
		logIn("13800000001", "123456");
		LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class).setup().get();
		ListView list = likes.findViewById(android.R.id.list);
		TestApp.waitFor(() -> list.getAdapter().getCount() > 0);
		// Forces the list to lay out its rows, so getChildAt returns views.
		shadowOf(list).populateItems();
		// Leaves out header and footer views, so two is the number of liked goods.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The second liked good, counted past the headers, is the one opened.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Intent details = shadowOf(likes).getNextStartedActivity();
		assertEquals(DetailsFragmentActivity.class.getName(), started(details));
		assertEquals("104", details.getStringExtra("detailsId"));
		assertEquals("复古格纹车贴", details.getStringExtra("detailsTitle"));
	}

	@Test
	public void favouritesOfAUserWhoLikedNothingShowTheEmptyText() {
		// The second seed user has liked nothing.
		logIn("13900000002", "654321");
		LikeListActivity likes = Robolectric.buildActivity(LikeListActivity.class).setup().get();
		TestApp.idle();
		assertEquals("暂未收藏商品...", text(likes.getWindow().getDecorView(), R.id.common_tips_text));
		assertTrue(likes.findViewById(R.id.common_tips_text).isShown());
	}

	@Test
	public void collectPicksTwoToSixGoodsAndSharesTheVote() {
		logIn("13800000001", "123456");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ListView list = collect.findViewById(android.R.id.list);
		// The adapter is set only once the reply arrives, hence the null check.
		TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		// The single header carries the 2-to-6 instruction text.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("从收藏中选出2到6款，分享给好友投票！", text(list, R.id.special_header_content));
		View share = collect.findViewById(R.id.share_choose);
		assertTrue(share.isShown());

		// Position 1, just below the header, picks the first good. Sharing with one pick is
		// refused with a toast.
		list.performItemClick(list.getChildAt(1), 1, 0);
		share.performClick();
		assertEquals("最少分享2件哦,亲", ShadowToast.getTextOfLatestToast());
		// A second pick reaches the minimum of two, so sharing proceeds.
		list.performItemClick(list.getChildAt(2), 2, 0);
		share.performClick();
		TestApp.waitFor(() -> shadowOf(collect).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(collect).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent, whose text links to the vote the server created.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("帮我选选爱车新装", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("我在车非常色挑了几款，快来投票 http://.*act=ShareVote&id=\\d+"));
	}
}
