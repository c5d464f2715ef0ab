/*
 * Drives the order form's store, time, address and home-service-time pickers under Robolectric,
 * each test starting with user 1 logged in through the stub server's own Login reply. A test
 * clicks a row on OrderActivity, then open() takes the intent the form started for a result and
 * builds that picker from it. The test works the picker, and back() hands the picker's result code
 * and intent to the form, so the form's onActivityResult runs and its labels can be checked.
 * open() has to follow the click that started the picker, and back() only works once the picker
 * has finished. Each hand-over also asserts the request code: 2 for the store, 3 for either time
 * picker and 7 for the address.
 */
package com.peldebex.mobile.platform.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.details.OrderActivity;
import com.peldebex.mobile.platform.details.StoreActivity;
import com.peldebex.mobile.platform.details.Time2Activity;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.mine.AddressActivity;
import com.peldebex.mobile.platform.time.adapter.CalendarAdapter;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** The order form's pickers for store, time, address and home-service time, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

	@Before
	public void setUp() throws Exception {
		serveAndLogin();
	}

	/** The seed state, and user 1 logged in with the server's own Login reply. */
	public static void serveAndLogin() throws Exception {
		TestApp.server();
		// The user is the data of the server's Login reply for 13800000001, unwrapped twice
		// through ApiResult, so the stored user has exactly the fields that login returns.
		User u = ApiResult.parserObject(User.class, api("user", "Login&user_name=13800000001&user_pass=123456")).getData().getData();
		// The user goes into both shared preferences and AppContext before any activity is built,
		// so a screen that reads either one finds user 1.
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).storeUser(u);
		AppContext.getInstance().setUser(u);
	}

	/** One action sent straight to the stub server. */
	public static String api(String host, String act) throws Exception {
		// act is the action name followed by its &-joined parameters, for example
		// "Login&user_name=...", and the whole reply body is decoded as UTF-8.
		try (InputStream in = new URL("http://test-server.example/api/" + host + ".html?act=" + act).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The order form for goods 101 as DetailsFragment opens it after GetOrderConf. */
	public static OrderActivity order() throws Exception {
		// The coupon extra is the server's GetOrderConf reply for goods 101 and user 1, parsed by
		// Gson into CouponCard, so the form's points and coupons come from the stub server.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("detailsId", "101")
				.putExtra("detailsTitle", "赛道条纹拉花").putExtra("price", "299.00")
				.putExtra("coupon", new Gson().fromJson(api("get", "GetOrderConf&gid=101&user_id=1"), CouponCard.class));
		// setup() takes the activity through create, start and resume until it is visible, so its
		// views can be clicked right away.
		return Robolectric.buildActivity(OrderActivity.class, i).setup().get();
	}

	/** Starts what {@code from} just started for a result, as the app does. */
	public static <T extends Activity> T open(Activity from, Class<T> cls, int requestCode) {
		// Takes the next recorded start-for-result from the shadow; if the form started nothing, r
		// is null and the next line throws.
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		assertEquals(requestCode, r.requestCode);
		// The picker is built from the very intent the form made, so extras such as StoreId reach
		// it unchanged.
		return Robolectric.buildActivity(cls, r.intent).setup().get();
	}

	/** Hands a finished picker's result back to the screen that started it. */
	public static void back(Activity from, Activity picker, int requestCode) {
		// Fails unless the picker called finish(), which it does after setResult.
		assertTrue(picker.isFinishing());
		// The code and intent are the ones the picker passed to setResult, read back from its
		// shadow.
		shadowOf(from).callOnActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row, so a row read after a reload
		// shows the new data; the row is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	public static void click(AdapterView<?> list, int position) {
		// The position is passed as the id too, so any listener that reads the id gets the
		// position.
		list.performItemClick(row(list, position), position, position);
	}

	/**
	 * Down, move and up events 40 ms apart at y=100: fromX below toX swipes right, which the
	 * calendar takes as the previous month, and fromX above toX swipes left to the next month.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private static OrderActivity withStore() throws Exception {
		// The city and the last known GPS fix are set before the form opens, so the store list is
		// limited to city 1 and its distances are measured from this point in 福田.
		SharedPreferencesUtil.saveStringData(RuntimeEnvironment.getApplication(), "CityID", "1");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(114.05);
		here.setLatitude(22.54);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		OrderActivity order = order();
		order.findViewById(R.id.order_store_layout).performClick();
		StoreActivity store = open(order, StoreActivity.class, 2);
		ListView list = store.findViewById(R.id.storeListview);
		// The header and footer alone make the count 2, so the wait lasts until stores have
		// arrived.
		TestApp.waitFor(() -> list.getAdapter().getCount() > 2);
		// the list's header and footer around 深圳's two stores (not 广州's), nearest first: we are in 福田
		assertEquals(1 + 2 + 1, list.getAdapter().getCount());
		assertEquals("车非常色福田店", text(row(list, 1), R.id.store_name));
		// The server formats distance with one decimal, so a store closer than 50 m shows as
		// 0.0km.
		assertEquals("0.0km", text(row(list, 1), R.id.store_distance));
		store.findViewById(R.id.store_score_textview).performClick();
		// The list reloads asynchronously after the score tab is tapped, so the test waits for the
		// first row to change rather than asserting at once.
		TestApp.waitFor(() -> text(row(list, 1), R.id.store_name).equals("车非常色南山店"));
		assertEquals("车非常色福田店", text(row(list, 2), R.id.store_name));
		// Position 1 is the first store, because position 0 is the header.
		click(list, 1);
		back(order, store, 2);
		assertEquals("(车非常色南山店)", text(order, R.id.order_store_content_text));
		return order;
	}

	@Test
	public void storeThenTimeShowOnTheOrderForm() throws Exception {
		LocalDate today = LocalDate.now();
		// someone has booked 南山店's first slot of today
		api("set", "AddOrder&user_id=1&g_id=101&u_car_id=1&order_type=1&order_type_id=1&order_do_time_id=1&integral=0"
				+ "&total_price=299&pay_type=1&u_name=x&u_phone=13800000001&order_do_day=" + today);
		OrderActivity order = withStore();
		order.findViewById(R.id.order_time_layout).performClick();
		TimeActivity time = open(order, TimeActivity.class, 3);
		// Store id 1 is the store that the booking above used as order_type_id=1, so slot 1 of
		// today shows as booked on this calendar.
		assertEquals("1", time.getIntent().getStringExtra("StoreId"));
		GridView grid = time.findViewById(R.id.calendar_gridview);
		// The calendar is filled only after its month has loaded, so the adapter is null until
		// then.
		TestApp.waitFor(() -> grid.getAdapter() != null);
		CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
		// Cells are matched by their label because lead-in cells come before day 1; for example,
		// in a month that starts on a Wednesday, day 10 sits at cell 12.
		int cell = 0;
		while (!days.mCurrentDay(cell).equals(String.valueOf(today.getDayOfMonth()))) cell++;
		// A tag of "" marks a day that cannot be chosen, and "Chooseable" marks one that can; the
		// check only runs when today is not the first cell.
		if (cell > 0) assertEquals("", row(grid, cell - 1).findViewById(R.id.tvtext).getTag()); // past days are not offered
		click(grid, cell);
		ListView slots = time.findViewById(R.id.calendar_listview);
		assertEquals(View.VISIBLE, slots.getVisibility());
		assertEquals(3, slots.getAdapter().getCount());
		assertEquals("09:00-11:00", text(row(slots, 0), R.id.calendar_listitem));
		// calendar_listitem_txt is shown on a slot that is already booked, here slot 0 from the
		// AddOrder call.
		assertEquals(View.VISIBLE, row(slots, 0).findViewById(R.id.calendar_listitem_txt).getVisibility());

		click(slots, 0);
		// Tapping a booked slot only shows a toast and selects nothing, which is why the confirm
		// button then asks for a date and a time.
		assertEquals("此时间施工师傅在此施工哦，请换个时间吧,亲!", ShadowToast.getTextOfLatestToast());
		time.findViewById(R.id.calendar_true).performClick();
		assertEquals("请选择日期和时间!", ShadowToast.getTextOfLatestToast());
		// Slot row 1 is the store's second slot, so the server id is "2" (the server numbers slots
		// from 1).
		click(slots, 1);
		time.findViewById(R.id.calendar_true).performClick();
		// Month and day are not zero-padded, matching how the time picker builds selectDate.
		String day = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
		Intent result = shadowOf(time).getResultIntent();
		assertEquals(day, result.getStringExtra("selectDate"));
		assertEquals(day + " 13:00-15:00", result.getStringExtra("selectTime"));
		assertEquals("2", result.getStringExtra("selectCalId"));
		back(order, time, 3);
		assertEquals(day + " 13:00-15:00", text(order, R.id.order_time_selected_textview));
	}

	@Test
	public void timeSwipesToNextMonthAndBackButNotBeforeThisMonth() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TimeActivity.class).putExtra("StoreId", "2");
		// the first load fails: retry loads the month
		TimeActivity[] started = new TimeActivity[1];
		// The first load runs inside TestApp.offline, and idle() lets the failure reach the screen
		// before the network comes back, so the retry button is showing afterwards.
		TestApp.offline(() -> {
			started[0] = Robolectric.buildActivity(TimeActivity.class, i).setup().get();
			TestApp.idle();
		});
		TimeActivity time = started[0];
		View retry = time.findViewById(R.id.common_retry_btn);
		assertTrue(retry.isShown());
		retry.performClick();
		GridView grid = time.findViewById(R.id.calendar_gridview);
		TestApp.waitFor(() -> grid.getAdapter() != null);
		assertFalse(retry.isShown());
		LocalDate now = LocalDate.now(), next = now.plusMonths(1).withDayOfMonth(1);
		// Swiping right while on the current month gives only a toast, and the adapter stays the
		// same.
		swipe(grid, 100, 500);
		assertEquals("预约的最早时间是当月哦,亲!!", ShadowToast.getTextOfLatestToast());

		// Each month change installs a new adapter, so the test compares adapter identity to know
		// when the next month has loaded.
		Object first = grid.getAdapter();
		swipe(grid, 500, 100);
		TestApp.waitFor(() -> grid.getAdapter() != first);
		assertEquals(next.getYear() + "年", text(time, R.id.calendar_year));
		assertEquals(next.getMonthValue() + "月", text(time, R.id.calendar_month));
		// The grid starts on Sunday: getValue() runs from 1 for Monday to 7 for Sunday, and % 7
		// turns Sunday into 0. For a 30-day month starting on a Thursday, offset is 4 and the grid
		// has 34 cells.
		int offset = next.getDayOfWeek().getValue() % 7;
		assertEquals(offset + next.lengthOfMonth(), grid.getAdapter().getCount());
		// 福田店 closes on Sundays: the month's first Sunday is not offered, the Monday after it is
		int sunday = offset == 0 ? 0 : 7;
		assertEquals("", row(grid, sunday).findViewById(R.id.tvtext).getTag());
		assertEquals("Chooseable", row(grid, sunday + 1).findViewById(R.id.tvtext).getTag());

		Object second = grid.getAdapter();
		swipe(grid, 100, 500);
		TestApp.waitFor(() -> grid.getAdapter() != second);
		assertEquals(now.getMonthValue() + "月", text(time, R.id.calendar_month));
		// Back on the current month, calendar_week shows today's day of the month.
		assertEquals(now.getDayOfMonth() + "号", text(time, R.id.calendar_week));

		// next month again: a tap on the closed Sunday keeps the Monday chosen
		Object third = grid.getAdapter();
		swipe(grid, 500, 100);
		TestApp.waitFor(() -> grid.getAdapter() != third);
		click(grid, sunday + 1);
		click(time.findViewById(R.id.calendar_listview), 0);
		// The closed Sunday is tapped after the Monday and a slot were chosen, and the asserted
		// result still holds the Monday.
		click(grid, sunday);
		time.findViewById(R.id.calendar_true).performClick();
		// Cell c holds day c - offset + 1, so the Monday cell sunday + 1 is next.plusDays(sunday +
		// 1 - offset); with offset 4, that is plusDays(4), which is day 5.
		LocalDate monday = next.plusDays(sunday - offset + 1);
		assertEquals(monday.getYear() + "-" + monday.getMonthValue() + "-" + monday.getDayOfMonth(),
				shadowOf(time).getResultIntent().getStringExtra("selectDate"));
	}

	@Test
	public void homeServiceAddressAndTimeShowOnTheOrderForm() throws Exception {
		OrderActivity order = order();
		order.findViewById(R.id.order_time_layout).performClick();
		// With no address chosen for home service, the time row shows this toast instead of
		// opening a picker.
		assertEquals("请先选择安装的地址哦，亲!", ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.order_plant_layout).performClick();
		AddressActivity address = open(order, AddressActivity.class, 7);
		EditText field = address.findViewById(R.id.address_editText);
		assertEquals("深圳市南山区科技园一路1号", field.getText().toString());
		field.setText("深圳市福田区福华路8号");
		address.findViewById(R.id.address_btn).performClick();
		back(order, address, 7);
		assertEquals("(深圳市福田区福华路8号)", text(order, R.id.order_plant_content_text));
		assertTrue(order.findViewById(R.id.order_plant_selected_img).isSelected());
		order.findViewById(R.id.order_plant_layout).performClick();
		address = open(order, AddressActivity.class, 7);
		((EditText) address.findViewById(R.id.address_editText)).setText("");
		address.findViewById(R.id.address_btn).performClick();
		back(order, address, 7);
		assertEquals("", text(order, R.id.order_plant_content_text));
		assertFalse(order.findViewById(R.id.order_plant_selected_img).isSelected());
		order.findViewById(R.id.order_plant_layout).performClick();
		address = open(order, AddressActivity.class, 7);
		// Confirming without editing keeps the prefilled text, which is what lets the time row
		// open Time2Activity below instead of showing the toast again.
		address.findViewById(R.id.address_btn).performClick();
		back(order, address, 7);

		order.findViewById(R.id.order_time_layout).performClick();
		Time2Activity time2 = open(order, Time2Activity.class, 3);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		ListView days = time2.findViewById(R.id.day);
		// The first day offered by Time2Activity is tomorrow, not today.
		assertEquals(tomorrow.getMonthValue() + "月" + tomorrow.getDayOfMonth() + "日", text(row(days, 0), R.id.time2_monthday));
		click(days, 1);
		time2.findViewById(R.id.btn).performClick();
		// Row 1 is the day after tomorrow, and confirming without choosing an hour gives 09:00.
		LocalDate day = tomorrow.plusDays(1);
		String picked = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " 09:00";
		assertEquals(picked, shadowOf(time2).getResultIntent().getStringExtra("selectTime"));
		back(order, time2, 3);
		assertEquals(picked, text(order, R.id.order_time_selected_textview));
	}
}
