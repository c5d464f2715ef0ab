package com.peldebex.mobile.platform.details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.login.LoginActivity;

import org.robolectric.Robolectric;

/** Test support of the goods page, order and pay tests: logging in, opening a goods page, reading views. */
public final class Shop {
	private Shop() {
	}

	/** Logs user 1 in through the login screen. */
	public static void login() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.account_login)).setText("13800000001");
		((TextView) login.findViewById(R.id.password_login)).setText("123456");
		login.findViewById(R.id.login_next).performClick();
		TestApp.waitFor(() -> AppContext.getInstance().isLogin());
	}

	/** The goods page as the lists open it, once its goods have loaded. */
	public static Activity open(String id) {
		Intent intent = new Intent(AppContext.getInstance(), DetailsFragmentActivity.class)
				.putExtra("detailsId", id).putExtra("detailsTitle", "列表标题");
		Activity page = Robolectric.buildActivity(DetailsFragmentActivity.class, intent).setup().get();
		TestApp.waitFor(() -> page.findViewById(R.id.default_bg) != null
				&& page.findViewById(R.id.default_bg).getVisibility() == View.GONE);
		return page;
	}

	/** Buys on a loaded page and returns the order form's intent (sub-goods: chip i is picked first). */
	public static Intent buy(Activity page, int chip) {
		page.findViewById(R.id.details_bottombar_buy).performClick();
		if (chip >= 0) {
			TestApp.idle();
			((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
					.findViewById(R.id.sub_dla_flowlayout)).getChildAt(chip).performClick();
			page.findViewById(R.id.details_bottombar_buy).performClick();
		}
		TestApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
