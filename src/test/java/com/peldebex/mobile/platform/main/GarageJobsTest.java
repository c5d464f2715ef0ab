/*
 * Exercises the garage screen and the brand, model and colour pickers that add a car, against the
 * stub server that setUp prepares with a logged-in user. One test reaches the garage from an
 * order's car row and sends the chosen car back to the order. Another opens the garage in its
 * "del" mode, adds a car through the footer row and the three pickers, then deletes cars,
 * including one already gone from the server. The last makes the colour picker's first load fail
 * and checks that its retry button reloads the list.
 */
package com.peldebex.mobile.platform.main;

import static com.peldebex.mobile.platform.time.PickerJobsTest.back;
import static com.peldebex.mobile.platform.time.PickerJobsTest.click;
import static com.peldebex.mobile.platform.time.PickerJobsTest.open;
import static com.peldebex.mobile.platform.time.PickerJobsTest.row;
import static com.peldebex.mobile.platform.time.PickerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.details.OrderActivity;
import com.peldebex.mobile.platform.main.adapter.BrandSimpleAdapter;
import com.peldebex.mobile.platform.main.bean.GarageItem;
import com.peldebex.mobile.platform.time.PickerJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The garage, and adding a car through the brand, model and colour pickers, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GarageJobsTest {

	/**
	 * Runs before every test, so each one starts from the state that PickerJobsTest.serveAndLogin
	 * leaves.
	 */
	@Before
	public void setUp() throws Exception {
		PickerJobsTest.serveAndLogin();
	}

	/**
	 * Returns the garage list once its adapter holds more than one row. The footer is always one
	 * of the rows, so a second row means at least one car has arrived.
	 */
	private static ListView loaded(GarageActivity garage) {
		ListView list = garage.findViewById(R.id.garage_listview);
		TestApp.waitFor(() -> list.getAdapter().getCount() > 1); // the footer is counted too
		return list;
	}

	@Test
	public void orderCarRowPicksACarFromTheGarage() throws Exception {
		OrderActivity order = PickerJobsTest.order();
		order.findViewById(R.id.order_car_layout).performClick();
		GarageActivity garage = open(order, GarageActivity.class, 1);
		ListView list = loaded(garage);
		// One seeded car plus the footer, so a count of two shows that the server sent exactly one
		// car.
		assertEquals(1 + 1, list.getAdapter().getCount());
		assertEquals("奥迪A4L", text(row(list, 0), R.id.garage_name));
		// Opened from an order, the row button reads 选这辆; the "del" mode in the next test shows 删除
		// instead.
		assertEquals("选这辆", text(row(list, 0), R.id.garage_btn));
		click(list, 0);
		// Returning from the garage puts the clicked car's name into the order's car row.
		back(order, garage, 1);
		assertEquals("奥迪A4L", text(order, R.id.order_car_selected_textview));
	}

	@Test
	public void garageAddsACarThroughBrandModelAndColourThenDeletesOne() throws Exception {
		// The "garage_key" extra of "del" puts the garage in delete mode. The same intent is
		// reused at the end to open a fresh garage.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GarageActivity.class).putExtra("garage_key", "del");
		GarageActivity garage = Robolectric.buildActivity(GarageActivity.class, i).setup().get();
		ListView list = loaded(garage);
		assertEquals("删除", text(row(list, 0), R.id.garage_btn));
		row(list, 1).performClick(); // the footer

		BrandActivity brands = open(garage, BrandActivity.class, 4);
		ListView brandList = brands.findViewById(R.id.brand_PinnedSectionListView);
		TestApp.waitFor(() -> brandList.getAdapter().getCount() > 0);
		BrandSimpleAdapter adapter = (BrandSimpleAdapter) brandList.getAdapter();
		StringBuilder shown = new StringBuilder();
		// Builds one string from the whole list, with each header (item type 1) in brackets and
		// each other row as its name.
		for (int p = 0; p < adapter.getCount(); p++) {
			boolean header = adapter.getItem(p).getType() == 1;
			shown.append(header ? "[" + text(row(brandList, p), R.id.brand_item_title) + "]" : text(row(brandList, p), R.id.brand_item_name));
			assertEquals(header, adapter.isItemViewTypePinned(adapter.getItemViewType(p))); // only letters stay pinned
		}
		assertEquals("[A]奥迪[B]宝马本田[D]大众", shown.toString());
		// Given the order checked above (0 [A], 1 奥迪, 2 [B], 3 宝马), position 3 picks 宝马.
		click(brandList, 3);

		// The models screen is a second BrandActivity, titled with the brand that was picked.
		BrandActivity models = open(brands, BrandActivity.class, 6);
		assertEquals("宝马", text(models, R.id.titlebar_text));
		ListView modelList = models.findViewById(R.id.brand_PinnedSectionListView);
		TestApp.waitFor(() -> modelList.getAdapter().getCount() > 0);
		// Row 0 is a header for the maker; row 2 is a model row whose image is hidden.
		assertEquals("华晨宝马", text(row(modelList, 0), R.id.brand_item_title));
		assertEquals("宝马5系", text(row(modelList, 2), R.id.brand_item_name));
		assertEquals(View.GONE, row(modelList, 2).findViewById(R.id.brand_item_img).getVisibility());
		click(modelList, 2);

		CarColorActivity colors = open(models, CarColorActivity.class, 5);
		ListView colorList = colors.findViewById(R.id.car_color_listview);
		TestApp.waitFor(() -> colorList.getAdapter().getCount() > 0);
		assertEquals("红色", text(row(colorList, 2), R.id.corlor_item_name));
		click(colorList, 2);
		// Unwinds in reverse order (colours, models, brands, garage), so each screen gets its
		// child's result before it returns its own result.
		back(models, colors, 5);
		back(brands, models, 6);
		back(garage, brands, 4);
		// The toast joins the model and the colour with four spaces.
		assertEquals("宝马5系    红色", ShadowToast.getTextOfLatestToast());
		// More than two rows means two cars plus the footer. The new car sits in the second row,
		// below the seeded one.
		TestApp.waitFor(() -> list.getAdapter().getCount() > 2);
		assertEquals("宝马5系", text(row(list, 1), R.id.garage_name));

		// In delete mode, clicking the first row removes the seeded 奥迪 car.
		click(list, 0);
		TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("删除车辆成功", ShadowToast.getTextOfLatestToast());
		assertEquals("宝马5系", text(row(list, 0), R.id.garage_name));
		assertTrue(PickerJobsTest.api("get", "GetUserCarList&user_id=1").contains("\"car_style\":\"宝马5系\""));
		// Both checks read the server's own list, not the screen.
		assertFalse(PickerJobsTest.api("get", "GetUserCarList&user_id=1").contains("奥迪"));

		// a car already gone from the server stays listed
		String id = ((GarageItem) list.getAdapter().getItem(0)).getId();
		// Removes the remaining car behind the app's back, so the app's own delete that follows
		// gets a refusal.
		PickerJobsTest.api("set", "DltUserCar&user_id=1&user_car_id=" + id);
		click(list, 0);
		TestApp.idle();
		assertEquals("删除车辆失败", ShadowToast.getTextOfLatestToast());
		// A failed delete leaves the row in place, so the count stays at one car plus the footer.
		assertEquals(2, list.getAdapter().getCount());

		// with no car left on the server, the garage opened again drops the cached ones
		ListView again = Robolectric.buildActivity(GarageActivity.class, i).setup().get().findViewById(R.id.garage_listview);
		TestApp.idle();
		assertEquals(1, again.getAdapter().getCount()); // the footer alone
	}

	@Test
	public void colourPickerOffersRetryWhenTheServerRefuses() throws Exception {
		// Starts the server again, here without a login.
		TestApp.server();
		// Uses a one-slot array so the lambda can hand the activity back to the test.
		CarColorActivity[] colors = new CarColorActivity[1];
		// Inside the block, the server answers with code "1" and 系统繁忙; the retry click after the
		// block then loads the colours normally.
		TestApp.replying("{\"code\":\"1\",\"msg\":\"系统繁忙\"}", () -> {
			colors[0] = Robolectric.buildActivity(CarColorActivity.class).setup().get();
			TestApp.waitFor(() -> colors[0].findViewById(R.id.common_retry_btn).isShown());
		});
		colors[0].findViewById(R.id.common_retry_btn).performClick();
		ListView colorList = colors[0].findViewById(R.id.car_color_listview);
		TestApp.waitFor(() -> colorList.getAdapter().getCount() > 0);
	}
}
