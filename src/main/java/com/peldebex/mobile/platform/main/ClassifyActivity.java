/*
 * Shows a paged list of items for one classification, with pull-to-refresh and load-more. It can
 * swap in union fragments chosen from a right-side drawer. The intent extras decide the query:
 * type "1" looks items up by typeId and type "2" by classifyName. Each request asks for the
 * current page, and ClassifyHandleTask replaces or appends rows depending on that page and on
 * whether the response is the last one. The task also stores the response in res, which
 * OnLoadOrEnd reads. Picking a drawer row replaces classify_frame with a ClassifyUnionFragment,
 * "select all" uses a ClassifyUnionAllFragment, and tapping a list row opens
 * DetailsFragmentActivity.
 */
package com.peldebex.mobile.platform.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.adapter.ClassifyAdapter;
import com.peldebex.mobile.platform.main.adapter.ListItemAdapter;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.main.bean.ColorfulItem;
import com.peldebex.mobile.platform.main.bean.ColorfulItemList;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.AddHeadListview;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;

public class ClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener, Constants, View.OnClickListener, XListView.IXListViewListener {
    private ClassifyAdapter classifyAdapter;
    private XListView xlistview;
    /**
     * Last parsed payload; mclassifylist is its G list, or null when the payload was null.
     */
    private ColorfulItem classifyList;
    private ArrayList<ClassifyItem> mclassifylist;
    private RequestManager.RequestController mRequest;
    //paramets of request
    private String type;
    /**
     * typeId drives type "1" requests and classifyName drives type "2" requests; both are also
     * passed to the union fragments.
     */
    private String typeId;
    private String classifyName;
    /**
     * One-based page of the next request. onLoadMore raises it before requesting, a failed
     * load-more lowers it again, and page 1 decides whether a result replaces or appends.
     */
    private int page = 1;
    /**
     * Last response received, read by OnLoadOrEnd; null until the first response arrives.
     */
    private ApiResult<ColorfulItem> res;
    private DrawerLayout mdrawerlayout;
    private AddHeadListview mlistview;
    private ListItemAdapter myadapter;
    private FrameLayout mclassify_frame;
    private TextView title;
    private TextView subTitle;
    private String classifyNum;
    /**
     * Drawer row currently highlighted; it is reset to a plain background and black text when
     * another row is picked.
     */
    private View oldView;
    /**
     * Last drawer row the user tapped; select-all clears its highlight.
     */
    private View clickedRow;
    private PromptView promptview;
    int mFirstVisibleItem = -1;
    int mLastVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_layout);
        mRequest = RequestManager.queue().useBackgroundQueue();

        // Extras are read before initView and initData because initData branches on type and picks
        // typeId or classifyName.
        type = getIntent().getStringExtra("type");
        typeId = getIntent().getStringExtra("typeId");
        classifyName = getIntent().getStringExtra("title");
        classifyNum = getIntent().getStringExtra("classifyNum");
        initView(savedInstanceState);
        promptview.showLoading();
        initData();
        mdrawerlayout = findViewById(R.id.drawer_layout);
        mlistview = findViewById(R.id.right_drawer);

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedRow = view;
                Adapter adapter = parent.getAdapter();
                ColorfulItemList itemlist = (ColorfulItemList) adapter.getItem(position);
                selectItem(itemlist);
                // Only one drawer row stays highlighted: the previous one is cleared before the
                // new one turns pink with white text.
                if (oldView != null) {
                    oldView.setBackgroundDrawable(null);
                    TextView textView_cl = oldView.findViewById(R.id.col_item_tv);
                    textView_cl.setTextColor(Color.BLACK);
                }
                oldView = view;
                view.setBackgroundResource(R.color.pink);
                TextView textView_cl = view.findViewById(R.id.col_item_tv);
                textView_cl.setTextColor(Color.WHITE);

                // Gives the select-all header its unselected look, the reverse of what onselectall
                // sets.
                mlistview.mstyleview.setTextColor(Color.BLACK);
                mlistview.mselectall.setBackgroundColor(Color.WHITE);

            }
        });
        mlistview.setOnNewclickListener(new AddHeadListview.OnNewclickListener() {

            @Override
            public void selectback() {
                mdrawerlayout.closeDrawer(mlistview);
            }

            @Override
            public void onselectall() {
                // Same query as selectItem but with no item text or id, so the fragment covers
                // every style.
                ClassifyUnionAllFragment allFragment = new ClassifyUnionAllFragment();
                Bundle args = new Bundle();
                args.putString("type", type);
                args.putString("type_id", typeId);
                args.putString("classify_name", classifyName);
                allFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.classify_frame, allFragment).commit();
                // commit is applied asynchronously, so this clearing happens before the new
                // fragment's view is attached.
                mclassify_frame.removeAllViews();
                mdrawerlayout.closeDrawer(mlistview);
                if (clickedRow != null) {
                    // oldView points at the cleared row, so the next drawer pick resets it again
                    // without harm.
                    oldView = clickedRow;
                    clickedRow.setBackgroundDrawable(null);
                    TextView textView_cl = clickedRow.findViewById(R.id.col_item_tv);
                    textView_cl.setTextColor(Color.BLACK);
                }
                subTitle.setText("全部风格");
                mlistview.mstyleview.setTextColor(Color.WHITE);
                mlistview.mselectall.setBackgroundColor(Color.RED);
            }
        });
        initbar();
    }

    /**
     * Builds a ClassifyUnionFragment from the current query plus the chosen row's text and id,
     * shows that text as the subtitle, swaps the frame and closes the drawer.
     */
    private void selectItem(ColorfulItemList itemlist) {
        ClassifyUnionFragment unionFragment = new ClassifyUnionFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("type_id", typeId);
        args.putString("item_text", itemlist.getText());
        args.putString("classify_name", classifyName);
        args.putString("item_id", itemlist.getId());
        unionFragment.setArguments(args);
        subTitle.setText(itemlist.getText());
        getSupportFragmentManager().beginTransaction().replace(R.id.classify_frame, unionFragment).commit();
        mclassify_frame.removeAllViews();
        mdrawerlayout.closeDrawer(mlistview);
    }

    @SuppressLint("InflateParams")
    private void initbar() {
        // The platform action bar drops its own title and home display and shows a custom title
        // view instead.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);

        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.classify_titlebar2, null);
        getActionBar().setCustomView(actionbarLayout);
        // The title image and the right button both go to onClick, which finishes the screen or
        // toggles the drawer.
        actionbarLayout.findViewById(R.id.titlebar_titleImg).setOnClickListener(this);
        actionbarLayout.findViewById(R.id.titlebar_right_imbt).setOnClickListener(this);
        title = actionbarLayout.findViewById(R.id.titlebar_title);
        subTitle = actionbarLayout.findViewById(R.id.titlebar_subtitle);
        if (!TextUtils.isEmpty(classifyName)) {
            title.setText(classifyName);
        }
    }

    private void initView(Bundle savedInstanceState) {
        promptview = findViewById(R.id.promptview);
        // Retry shows loading again and asks for the current page, which a failed load-more has
        // already stepped back.
        promptview.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptview.showLoading();
                initData();
            }
        });
        mclassify_frame = findViewById(R.id.classify_frame);
        xlistview = findViewById(R.id.classify_listview);
        xlistview.setXListViewListener(this);
        xlistview.setOnItemClickListener(this);
        classifyAdapter = new ClassifyAdapter(this);
        xlistview.setAdapter(classifyAdapter);
    }

    private void initData() {
        // Any type other than "1" or "2" sends no request, so the loading prompt stays up.
        if ("1".equals(type)) {
            mRequest.addRequest(new MainRequest.Classify(typeId, page), new ClassifyHandleTask());
        } else if ("2".equals(type)) {
            mRequest.addRequest(new MainRequest.ClassifyInfoByMark(classifyName, page), new ClassifyHandleTask());
        }
    }

    private class ClassifyHandleTask extends RequestCallback<String, ApiResult<ColorfulItem>> {

        @Override
        public ApiResult<ColorfulItem> doInBackground(String response) {
            return ApiResult.parserObject(ColorfulItem.class, response);
        }

        @Override
        public void onPostExecute(ApiResult<ColorfulItem> response) {
            // Kept for OnLoadOrEnd, which checks whether more pages remain.
            res = response;
            if (response.isSuccess()) {
                classifyList = response.getData().getData();
                mclassifylist = classifyList != null ? classifyList.getG() : null;
                // Three cases follow. If more pages remain, page 1 replaces the list, later pages
                // are appended, and load-more stays on. If this is the last page and it is page 1,
                // the list is replaced and the footer shows its end state. If this is a later last
                // page, results are appended and the footer is marked ended.
                if (!response.isEnd()) {
                    if (page == 1) {
                        classifyAdapter.setDataList(mclassifylist);
                    } else {
                        classifyAdapter.addDataList(mclassifylist);
                    }
                    xlistview.setPullLoadEnable(true);
                } else if (response.isEnd() && page == 1) {
                    classifyAdapter.setDataList(mclassifylist);
                    xlistview.mFooterView.show();
                    xlistview.mFooterView.loadingEnd();
                } else if (response.isEnd() && page != 1) {
                    classifyAdapter.addDataList(mclassifylist);
                    xlistview.mFooterView.loadingEnd();
                }
                classifyAdapter.notifyDataSetChanged();
                promptview.showContent();
            } else {
                // A failed API result keeps existing rows with a toast; only an empty list shows
                // retry. A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                if (classifyAdapter.getCount() > 0) {
                    Toaster.show(ClassifyActivity.this, "获取数据失败");
                    promptview.showContent();
                } else {
                    promptview.showRetry();
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            // A failed load-more gives its page back: page 2 becomes 1 again, so the next
            // load-more asks for page 2 once more.
            if (page > 1) {
                page--;
            }
            // Rows already loaded stay visible after a network error; only an empty list shows
            // retry.
            if (classifyAdapter != null && classifyAdapter.getCount() > 0) {
                promptview.showContent();
            } else {
                promptview.showRetry();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        ClassifyItem item = (ClassifyItem) adapter.getItem(position);
        // Only a non-null item opens details, with its id and title as extras.
        if (item != null) {
            Intent intent = new Intent(this, DetailsFragmentActivity.class);
            intent.putExtra("detailsId", item.getId());
            intent.putExtra("detailsTitle", item.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_titleImg:
                finish();
                break;
            case R.id.titlebar_right_imbt:
                if (mdrawerlayout.isDrawerOpen(mlistview)) {
                    mdrawerlayout.closeDrawer(Gravity.END);
                } else {
                    mdrawerlayout.openDrawer(Gravity.END);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1, whose response replaces the list.
        page = 1;
        initData();
        // onLoad stops both indicators right away, not when the response arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // For example, page 1 becomes 2 and page 2 is requested; the response then appends rows
        // because page is no longer 1.
        page++;
        initData();
        onLoad();
        // Reads res from the previous completed response, since the request just queued has not
        // returned yet.
        OnLoadOrEnd();
    }

    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        // The refresh time label is set to a fixed text each time, not to a clock time.
        xlistview.setRefreshTime("刚刚");
    }

    public void OnLoadOrEnd() {
        // The footer state is reset to normal only while the last response said more pages remain.
        if (!res.isEnd()) {
            xlistview.mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }
}
