package com.peldebex.mobile.platform.details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.bean.GarageItem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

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

	/** Buys on a loaded page with sub-goods: the first buy opens the chips, chip i is picked, buy again; returns the order form's intent. */
	public static Intent buy(Activity page, int chip) {
		page.findViewById(R.id.details_bottombar_buy).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sub_dla_flowlayout)).getChildAt(chip).performClick();
		page.findViewById(R.id.details_bottombar_buy).performClick();
		TestApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	/** The order form as the goods page opens it: user 1 buys sub-goods 1012 (黑金条纹, 329.00) of goods 101. */
	public static Activity form() {
		login();
		return Robolectric.buildActivity(OrderActivity.class, buy(open("101"), 1)).setup().get();
	}

	/** Feeds the form the pickers' results as it receives them: user 1's car, store 1, tomorrow 09:00-11:00. */
	public static void fill(Activity form) {
		fill(form, new Intent().putExtra("storeId", "1").putExtra("storeName", "车非常色南山店"), R.id.order_store_layout);
	}

	/** The same with the place row's (store or home service) result. */
	public static void fill(Activity form, Intent place, int row) {
		GarageItem car = new GarageItem();
		car.setId("1");
		car.setCar_style("奥迪A4L");
		pick(form, R.id.order_car_layout, new Intent().putExtra("garageItem", car));
		pick(form, row, place);
		LocalDate d = LocalDate.now().plusDays(1);
		String day = d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
		pick(form, R.id.order_time_layout, new Intent().putExtra("selectDate", day)
				.putExtra("selectTime", day + " 09:00-11:00").putExtra("selectCalId", "1"));
	}

	private static void pick(Activity form, int row, Intent result) {
		form.findViewById(row).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
