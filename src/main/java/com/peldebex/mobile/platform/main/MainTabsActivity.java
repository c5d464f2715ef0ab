/*
 * Hosts three tabs (recommend, carlorful, mine) in a ViewPager and keeps a custom tab widget in
 * step with it in both directions. A tap on the widget moves the pager through onChanged, and a
 * swipe checks the widget through onPageSelected. The activity also observes the shared
 * AppContext, so login, logout and update events refresh the mine tab. The selected position is
 * saved and restored across recreation.
 */
package com.peldebex.mobile.platform.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.main.adapter.TabsAdapter;
import com.peldebex.mobile.platform.mine.MineFragment;
import com.peldebex.mobile.platform.recommend.RecommendFragment;
import com.peldebex.mobile.platform.widget.UITabWidget;

import java.util.Observable;
import java.util.Observer;

public class MainTabsActivity extends BaseActivity implements Constants,
        UITabWidget.OnItemChangedListener, ViewPager.OnPageChangeListener, Observer {

    private static final String GLOBAL_CACHE_KEY = "root.data";
    private UITabWidget mTabWidget;
    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    private RequestManager.RequestController mRequest;
    /**
     * Last selected page, written to the saved state under "tabPosition".
     */
    private int curPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs_layout);

        mTabWidget = findViewById(R.id.maintab_view);
        mTabWidget.setOnItemChangedListener(this);

        mViewPager = findViewById(R.id.main_pager);
        mViewPager.setOnPageChangeListener(this);
        // With three tabs, a limit of 3 keeps every page's fragment around while off screen.
        mViewPager.setOffscreenPageLimit(3);
        mTabsAdapter = new TabsAdapter(this, mViewPager);

        // Tabs must exist in both the widget and the adapter before a tab is checked below.
        createTabView();

        // Registration is undone in onDestroy.
        AppContext.getInstance().addObserver(this);

        // 操作默认第一首个选项卡
        if (savedInstanceState == null){
            // A fresh start selects the first tab; after recreation the saved position is
            // restored, falling back to 0.
            mTabWidget.setChecked(0, true);
        }else{
            int tabPosition = savedInstanceState.getInt("tabPosition", 0);
            mTabWidget.setChecked(tabPosition, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabPosition", curPosition);
    }

    private void createTabView() {
        // Positions go 0, 1, 2 in the same order as the adapter pages, so a widget index equals a
        // pager index. updateUserInfo relies on mine being last, and onPageScrollStateChanged
        // relies on recommend being at 0.
        int position = 0;
        addTabSpec("recommend", position++);
        addTabSpec("carlorful", position++);
        addTabSpec("mine", position++);

        mTabsAdapter.notifyDataSetChanged();
    }

    /**
     * An unknown tag leaves icon and title at 0 and adds no page, which would put the widget and
     * the pager out of step.
     */
    private void addTabSpec(String tag, int position) {
        int icon = 0;
        int title = 0;

        if (tag.equals("recommend")) {
            icon = R.drawable.btn_home_selector;
            title = R.string.tab_recommend_text;
            mTabsAdapter.addTab(RecommendFragment.class);
        } else if (tag.equals("carlorful")) {
            icon = R.drawable.btn_carlorful_selector;
            title = R.string.tab_carlorful_text;
            mTabsAdapter.addTab(CarlorfulGridFragment.class);
        } else if (tag.equals("mine")) {
            icon = R.drawable.btn_mine_selector;
            title = R.string.tab_mine_text;
            mTabsAdapter.addTab(MineFragment.class);
        }

        mTabWidget.addTabView(icon, title, position);
    }

    public void updateUserInfo() {
        // The mine tab is last, so with three tabs this is index 2. The fragment may be null if it
        // has not been created yet.
        int position = mTabsAdapter.getCount() - 1;
        MineFragment f = (MineFragment) mTabsAdapter.getFragment(position);
        if (f != null)
            f.updateUserInfo();
    }

    @Override
    public void onChanged(int position) {
        if (mViewPager != null) {
            // false jumps straight to the page without a smooth-scroll animation.
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // All three keys lead to the same refresh; null data and other keys are ignored.
        if (data != null) {
            String key = data.toString();
            if (key.equals("login")) {
                updateUserInfo();
            } else if (key.equals("logout") || key.equals("update")) {
                updateUserInfo();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the widget in step after a swipe and records the position for onSaveInstanceState.
        mTabWidget.setChecked(position, true);
        curPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Each time a swipe starts settling, the recommend page at index 0 is told, whichever page
        // is the target.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            RecommendFragment fragment = (RecommendFragment) mTabsAdapter.getFragment(0);
            if (fragment != null)
                fragment.ChangeCancelCity();
        }
    }

    @Override
    protected void onDestroy() {
        // deleteObservers clears every observer on the shared AppContext, not only this activity.
        AppContext.getInstance().deleteObservers();
        super.onDestroy();
    }

}
