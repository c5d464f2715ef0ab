/*
 * Launches MainTabsActivity against the stub server and checks each of its three tabs. The first
 * test draws each tab to a PNG under target; the second checks a login after launch and a
 * recreate. Before the first launch, a stored user and a last known GPS fix are set; the recommend
 * tab shows a city from the fix, and the mine tab shows the user's name and credits. login builds
 * the seed user from a JSON reply and stores it, page finds a pager's fragment by its tag, and
 * shot renders the window.
 */
package com.peldebex.mobile.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.recommend.adapter.RecommendAdapter;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.UITabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: the launcher on the stub server, each tab written to target/tab-*.png.
 * Run with: mvn -B test -Dtest=MainTabsActivityTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsActivityTest {

	@Test
	public void launcherShowsEachTabWithServerContent() throws Exception {
		// Starts the stub server.
		TestApp.server();
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// Sets the user before the activity is built, so every tab starts logged in.
		app.setUser(login());
		// These coordinates are the ones the recommend tab is expected to show as 广州.
		Location guangzhou = new Location(LocationManager.GPS_PROVIDER);
		guangzhou.setLongitude(113.27);
		guangzhou.setLatitude(23.12);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, guangzhou);

		MainTabsActivity a = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.main_pager);
		UITabWidget tabs = a.findViewById(R.id.maintab_view);
		// The pull-to-refresh widget wraps a plain ListView; the checks below use that inner list.
		ListView list = ((PullToRefreshListView) page(a, 0).getView().findViewById(R.id.recommend_listview))
				.getRefreshableView();
		TextView city = page(a, 0).getView().findViewById(R.id.mchoose_city_text);
		// The adapter is a HeaderViewListAdapter, so header and footer views count too. The wait
		// also covers the city, which arrives separately from the list.
		TestApp.waitFor(() -> list.getAdapter().getCount() > 2 && "广州".contentEquals(city.getText()));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		RecommendAdapter rows = (RecommendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Stops at the first item of type 9. For example, if positions 0 to 2 hold the items above
		// the goods, goods ends as 3.
		int goods = 0;
		while (rows.getItem(goods).getType() != 9) {
			goods++;
		}
		// The goods sit below the banner, promotions and subjects: the picture shows them.
		list.setSelection(list.getHeaderViewsCount() + goods);
		// Lets the selection lay out, so that child 0 is the first goods row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("赛道条纹拉花", ((TextView) list.getChildAt(0).findViewById(R.id.goods_title)).getText().toString());
		shot(a, "tab-recommend.png");

		// Clicking a tab's radio button moves the pager to that page.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		GridView grid = page(a, 1).getView().findViewById(R.id.carlorful_gridview);
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("车身拉花", ((TextView) grid.getChildAt(0).findViewById(R.id.carlorful_item_name)).getText().toString());
		shot(a, "tab-carlorful.png");

		tabs.getChildAt(2).performClick();
		TextView credits = page(a, 2).getView().findViewById(R.id.userName_credits);
		// The mine tab's credits come from the server, so the test waits for them before checking
		// the name.
		TestApp.waitFor(() -> "积分: 500分".contentEquals(credits.getText()));
		assertEquals(2, pager.getCurrentItem());
		assertEquals("小车迷", ((TextView) page(a, 2).getView().findViewById(R.id.fl_setting_user_detail)).getText().toString());
		shot(a, "tab-mine.png");
	}

	@Test
	public void swipeChecksItsTabLoginRefreshesMineAndRecreateKeepsTheTab() throws Exception {
		TestApp.server();
		// Keeps the controller so the activity can be recreated at the end.
		ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).setup();
		MainTabsActivity a = c.get();
		TestApp.idle();
		((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(2);
		assertTrue(((RadioButton) ((UITabWidget) a.findViewById(R.id.maintab_view)).getChildAt(2)).isChecked());
		TextView name = page(a, 2).getView().findViewById(R.id.fl_setting_user_detail);
		TextView credits = page(a, 2).getView().findViewById(R.id.userName_credits);
		// With no user set, the mine tab shows its logged-out texts.
		assertEquals("点击登录", name.getText().toString());
		assertEquals("登陆后显示积分", credits.getText().toString());

		AppContext app = AppContext.getInstance();
		// Setting the user alone does not refresh the tab; the "login" notification makes the mine
		// tab fetch the credits and show the name.
		app.setUser(login());
		app.notifyObservers("login");
		TestApp.waitFor(() -> "积分: 500分".contentEquals(credits.getText()));
		assertEquals("小车迷", name.getText().toString());

		// After recreate, the pager is back on the mine page, not the first tab.
		a = c.recreate().get();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.main_pager)).getCurrentItem());
	}

	/** User 1 of the server's seed, as Login stores it. */
	private static User login() {
		// Parses a server-shaped reply, then unwraps ApiResult's data twice to reach the User. The
		// user is also stored in SharedPreferencesHelper, so code that reads either source sees
		// user 1.
		User user = ApiResult.parserObject(User.class,
				"{\"code\":\"0\",\"data\":{\"user_id\":\"1\",\"nick_name\":\"小车迷\"}}").getData().getData();
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).storeUser(user);
		return user;
	}

	private static Fragment page(MainTabsActivity a, int position) {
		// Builds the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives
		// its pages. This returns null for a page that has not been created yet.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
	}

	/** Draws the whole window into target/<name>. */
	private static void shot(Activity a, String name) throws Exception {
		// Lets pending layout and drawing settle before the window is captured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View decor = a.getWindow().getDecorView();
		// The bitmap is sized to the decor view, whose size the 360×640 dp xhdpi qualifier fixes.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The directory is relative to the working directory, which Maven sets to the module root.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
