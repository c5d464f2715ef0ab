/*
 * Robolectric tests of the coupon screens against the stub server, each run as a logged-in user.
 * They cover list rendering and badges, retry after a failed load, redeeming a typed or scanned
 * number, and the server's error messages. Helpers start each activity through the full lifecycle,
 * consume its next started intent, read cells of visible rows and type-and-redeem while waiting
 * for the toast.
 */
package com.peldebex.mobile.platform.coupon;

import static com.peldebex.mobile.platform.neworder.NewOrderTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.TestApp;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so views exist and
		// first requests are sent.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity consumes the intent, so a second call yields the following one or
		// null.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String cell(ListView list, int row, int id) {
		// Reads a laid-out child view, so row counts only rows currently on screen.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static CouponListActivity listShown(Intent intent) {
		CouponListActivity a = start(CouponListActivity.class, intent);
		// Waits for the reply to arrive and the adapter to lay out at least one row.
		TestApp.waitFor(() -> ((ListView) a.findViewById(R.id.coupon_list)).getChildCount() > 0);
		return a;
	}

	/** Types the number in CouponActivity and taps the button; returns the toast. */
	private static String redeem(CouponActivity a, String number) {
		((EditText) a.findViewById(R.id.coupon_ed)).setText(number);
		// Clearing old toasts lets the wait see only the toast from this click.
		ShadowToast.reset();
		a.findViewById(R.id.coupon_btn).performClick();
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every screen here opens with a logged-in user.
		login("1");
	}

	@Test
	public void listShowsUsableThenUsedAndExpiredWithBadges() {
		CouponListActivity a = listShown(null);
		ListView list = a.findViewById(R.id.coupon_list);
		// This user's three coupons: the usable one first, then used and expired ones.
		assertEquals(3, list.getChildCount());
		assertEquals("贴膜立减券", cell(list, 0, R.id.coupon_title));
		assertEquals("20元", cell(list, 0, R.id.coupon_small));
		// Row 0 shows its amount in the small badge, while the large one is INVISIBLE but keeps
		// its space.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.coupon_large).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.coupon_has_use).getVisibility());
		assertEquals("洗车券", cell(list, 1, R.id.coupon_title));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.coupon_over_use).getVisibility());
		assertEquals("保养立减券", cell(list, 2, R.id.coupon_title));
		assertEquals("满300元使用", cell(list, 2, R.id.coupon_large));
		assertEquals("有效期至2030-12-31", cell(list, 2, R.id.coupon_time));
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.coupon_has_use).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.coupon_over_use).getVisibility());

		// The title-bar image opens the chooser and finishes the list.
		a.findViewById(R.id.titlebar_image).performClick();
		next(a, ChooseCouponActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedListLoadOffersRetry() throws Exception {
		CouponListActivity[] started = new CouponListActivity[1];
		// Proxy port 1 makes the first load fail. idle waits for that failure to be handled before
		// the port is restored.
		TestApp.offline(() -> {
			started[0] = start(CouponListActivity.class, null);
			TestApp.idle();
		});
		CouponListActivity a = started[0];
		View retry = a.findViewById(R.id.common_retry_btn);
		assertTrue(retry.isShown());
		retry.performClick();
		// The retry runs with the proxy restored, so the three rows load and the prompt view goes
		// away.
		TestApp.waitFor(() -> ((ListView) a.findViewById(R.id.coupon_list)).getChildCount() == 3);
		assertEquals(View.GONE, a.findViewById(R.id.promptview).getVisibility());
	}

	@Test
	public void aTypedNumberGivesTheUserTheCouponAndTheListShowsIt() {
		ChooseCouponActivity choose = start(ChooseCouponActivity.class, null);
		choose.findViewById(R.id.input_layout).performClick();
		Intent input = next(choose, CouponActivity.class);
		// Input opens CouponActivity with no "Result" extra, so the field starts empty.
		assertNull(input.getStringExtra("Result"));
		CouponActivity a = start(CouponActivity.class, input);
		// A successful redeem opens the list and finishes this screen.
		assertEquals("领取成功!", redeem(a, "CP1002"));
		Intent list = next(a, CouponListActivity.class);
		assertTrue(a.isFinishing());
		ListView shown = listShown(list).findViewById(R.id.coupon_list);
		// The redeemed coupon adds a fourth row, shown second.
		assertEquals(4, shown.getChildCount());
		assertEquals("满减券", cell(shown, 1, R.id.coupon_title));
	}

	@Test
	public void anUnknownOrTakenNumberShowsTheServersMessage() {
		CouponActivity a = start(CouponActivity.class, null);
		assertEquals("优惠券不存在", redeem(a, "CP9999"));
		// One screen is reused for three failures: an unknown number, one already taken by this
		// user, and an expired one. Each shows the server's message.
		assertEquals("您已领取过该优惠券", redeem(a, "CP1001"));
		assertEquals("优惠券已过期", redeem(a, "CP1005"));
		// On failure no screen is started and this one stays open.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void aScannedCodeReachesCouponActivityAsResult() {
		ChooseCouponActivity choose = start(ChooseCouponActivity.class, null);
		choose.findViewById(R.id.scanner_layout).performClick();
		CaptureActivity scanner = start(CaptureActivity.class, next(choose, CaptureActivity.class));
		// Calls the decode hook directly instead of scanning, and it forwards the text as the
		// "Result" extra.
		scanner.handleDecode("CP1003");
		Intent decoded = next(scanner, CouponActivity.class);
		assertEquals("CP1003", decoded.getStringExtra("Result"));
		CouponActivity a = start(CouponActivity.class, decoded);
		EditText code = a.findViewById(R.id.coupon_ed);
		// CouponActivity fills the field from "Result", so a tap redeems it with no typing.
		assertEquals("CP1003", code.getText().toString());
		ShadowToast.reset();
		a.findViewById(R.id.coupon_btn).performClick();
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
		next(a, CouponListActivity.class);
	}
}
