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
		TestApp.server();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TestApp.server();");
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " AppContext app = (AppContext) RuntimeEnv");
		User user = ApiResult.parserObject(User.class,
				"{\"code\":\"0\",\"data\":{\"user_id\":\"1\",\"nick_name\":\"小车迷\"}}").getData().getData();
		SharedPreferencesHelper.getInstance(app).storeUser(user);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " SharedPreferencesHelper.getInstance(app)");
		app.setUser(user);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " app.setUser(user);");
		Location guangzhou = new Location(LocationManager.GPS_PROVIDER);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " Location guangzhou = new Location(Locati");
		guangzhou.setLongitude(113.27);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " guangzhou.setLongitude(113.27);");
		guangzhou.setLatitude(23.12);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " guangzhou.setLatitude(23.12);");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, guangzhou);

		MainTabsActivity a = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " MainTabsActivity a = Robolectric.buildAc");
		ViewPager pager = a.findViewById(R.id.main_pager);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " ViewPager pager = a.findViewById(R.id.ma");
		UITabWidget tabs = a.findViewById(R.id.maintab_view);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " UITabWidget tabs = a.findViewById(R.id.m");
		ListView list = ((PullToRefreshListView) page(a, 0).getView().findViewById(R.id.recommend_listview))
				.getRefreshableView();
		TextView city = page(a, 0).getView().findViewById(R.id.mchoose_city_text);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TextView city = page(a, 0).getView().fin");
		TestApp.waitFor(() -> list.getAdapter().getCount() > 2 && "广州".contentEquals(city.getText()));
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TestApp.waitFor(() -> list.getAdapter().");
		assertEquals(0, pager.getCurrentItem());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertEquals(0, pager.getCurrentItem());");
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertTrue(((RadioButton) tabs.getChildA");
		RecommendAdapter rows = (RecommendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " RecommendAdapter rows = (RecommendAdapte");
		boolean goods = false;
		System.err.println("T " + System.currentTimeMillis()%1000000 + " boolean goods = false;");
		for (int i = 0; i < rows.getCount(); i++) {
			goods |= rows.getItem(i).getType() == 9 && "赛道条纹拉花".equals(rows.getItem(i).getTitle());
		}
		assertTrue(goods);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertTrue(goods);");
		shot(a, "tab-recommend.png");
		System.err.println("T " + System.currentTimeMillis()%1000000 + " shot(a, tab-recommend.png);");

		tabs.getChildAt(1).performClick();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " tabs.getChildAt(1).performClick();");
		assertEquals(1, pager.getCurrentItem());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertEquals(1, pager.getCurrentItem());");
		GridView grid = page(a, 1).getView().findViewById(R.id.carlorful_gridview);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " GridView grid = page(a, 1).getView().fin");
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 4);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TestApp.waitFor(() -> grid.getAdapter().");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.err.println("T " + System.currentTimeMillis()%1000000 + " shadowOf(Looper.getMainLooper()).idleFor");
		assertEquals("车身拉花", ((TextView) grid.getChildAt(0).findViewById(R.id.carlorful_item_name)).getText().toString());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertEquals(车身拉花, ((TextView) grid.ge");
		shot(a, "tab-carlorful.png");
		System.err.println("T " + System.currentTimeMillis()%1000000 + " shot(a, tab-carlorful.png);");

		tabs.getChildAt(2).performClick();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " tabs.getChildAt(2).performClick();");
		TextView credits = page(a, 2).getView().findViewById(R.id.userName_credits);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TextView credits = page(a, 2).getView().");
		TestApp.waitFor(() -> "积分: 500分".contentEquals(credits.getText()));
		System.err.println("T " + System.currentTimeMillis()%1000000 + " TestApp.waitFor(() -> 积分: 500分.content");
		assertEquals(2, pager.getCurrentItem());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertEquals(2, pager.getCurrentItem());");
		assertEquals("小车迷", ((TextView) page(a, 2).getView().findViewById(R.id.fl_setting_user_detail)).getText().toString());
		System.err.println("T " + System.currentTimeMillis()%1000000 + " assertEquals(小车迷, ((TextView) page(a, ");
		shot(a, "tab-mine.png");
		System.err.println("T " + System.currentTimeMillis()%1000000 + " shot(a, tab-mine.png);");
	}

	private static Fragment page(MainTabsActivity a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
	}

	/** Draws the whole window into target/<name>. */
	private static void shot(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.err.println("T " + System.currentTimeMillis()%1000000 + " shadowOf(Looper.getMainLooper()).idleFor");
		View decor = a.getWindow().getDecorView();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " View decor = a.getWindow().getDecorView(");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		System.err.println("T " + System.currentTimeMillis()%1000000 + " Bitmap bitmap = Bitmap.createBitmap(deco");
		decor.draw(new Canvas(bitmap));
		System.err.println("T " + System.currentTimeMillis()%1000000 + " decor.draw(new Canvas(bitmap));");
		new File("target").mkdirs();
		System.err.println("T " + System.currentTimeMillis()%1000000 + " new File(target).mkdirs();");
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
