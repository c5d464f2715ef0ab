/*
 * Shows a grid of categories with a footer of tag views, and opens a filtered classify screen when
 * a grid item or tag is tapped. At start the grid is filled from data saved under TAG if it can be
 * read, and a fresh request goes out either way. CarlorfulHandleTask parses each response, fills
 * the grid and footer, saves the data and closes the pull-to-refresh indicator that initData
 * recorded. Grid item clicks and tag clicks both send a filtClassify request. Its
 * FiltClassifyHandleTask then starts NewClassifyActivity with the parsed result and the clicked
 * item's id, text and count.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.main.adapter.CarGridAdapter;
import com.peldebex.mobile.platform.main.bean.BestTypeItem;
import com.peldebex.mobile.platform.main.bean.CarlorfulInfo;
import com.peldebex.mobile.platform.main.bean.CarlorfulMarkItem;
import com.peldebex.mobile.platform.main.bean.FiltClassify;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.FlowLayout;
import com.peldebex.mobile.platform.widget.GridViewWithHeaderAndFooter;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.peldebex.mobile.platform.widget.pullgridview.PullToRefreshLayout;

import java.util.ArrayList;

public class CarlorfulGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Background request queue created in onCreate; the list request, refreshes, retries and both
     * kinds of click request all go through it.
     */
    private RequestManager.RequestController mRequest;
    /**
     * Created in onCreate, before any view exists, so onActivityCreated can fill it from the saved
     * data before the first response arrives.
     */
    private CarGridAdapter mGridAdapter;
    private FlowLayout flowLayout;
    private PromptView promptview;
    /**
     * Pull-to-refresh layout given to the latest initData call; null after the first load or a
     * retry, so the response callbacks then have no indicator to close.
     */
    private PullToRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = RequestManager.queue().useBackgroundQueue();
        mGridAdapter = new CarGridAdapter(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.carlorful_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIToolBar mToolBar = view.findViewById(R.id.toolbar);
        mToolBar.hideBackButton();
        mToolBar.setTitle("");
        mToolBar.showTitleImg();
        promptview = view.findViewById(R.id.promptview);
        // Retry passes null, so no pull-to-refresh indicator is tied to this request.
        promptview.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(null);
            }
        });
        PullToRefreshLayout refresh_view = view.findViewById(R.id.refresh_view);
        // 设置下拉刷新监听器
        refresh_view.setOnRefreshListener(new MyListener());
        mGridView = view.findViewById(R.id.carlorful_gridview);
        mGridView.setOnItemClickListener(this);
        // Holds the tag views that setFooterView builds; it is added to the grid once here and
        // refilled on later responses that carry tags.
        flowLayout = new FlowLayout(mActivity);
        mGridView.addFooterView(flowLayout);
        mGridView.setAdapter(mGridAdapter);
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            initData(pullToRefreshLayout);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // This screen does not page, so a load-more is closed at once.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CarlorfulInfo carlorfulInfo = null;
        try {
            // Reads back what onPostExecute saved under the same TAG; any failure leaves the value
            // null and falls back to a full load.
            carlorfulInfo = (CarlorfulInfo) UIUtils.deserialization(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved data fills only the grid; footer tags appear once the request sent right after
        // it returns, and the prompt view is left as it is.
        if (carlorfulInfo != null) {
            mGridAdapter.setDataList(carlorfulInfo.getG_type());
            mGridAdapter.notifyDataSetChanged();
            mRequest.addRequest(new MainRequest.CarlorfulRequest(), new CarlorfulHandleTask());
        } else {
            initData(null);
        }
    }

    /**
     * Stores the layout in the shared field before queuing, so whichever call came last decides
     * which indicator the next response closes.
     */
    protected void initData(PullToRefreshLayout pullToRefreshLayout) {
        this.refreshLayout = pullToRefreshLayout;
        mRequest.addRequest(new MainRequest.CarlorfulRequest(), new CarlorfulHandleTask());
    }

    /**
     * doInBackground turns the raw response string into an ApiResult; onPostExecute and onError
     * then update the grid, the refresh indicator and the prompt view.
     */
    private class CarlorfulHandleTask extends RequestCallback<String, ApiResult<CarlorfulInfo>> {

        @Override
        public ApiResult<CarlorfulInfo> doInBackground(String response) {
            return ApiResult.parserObject(CarlorfulInfo.class, response);
        }

        @Override
        public void onPostExecute(ApiResult<CarlorfulInfo> response) {
            // On success with data the grid list and footer tags are replaced, and the data is saved
            // under TAG for the next start.
            if (response.isSuccess()) {
                // The outer getData is the ApiResult payload, and its own getData holds the
                // CarlorfulInfo.
                CarlorfulInfo carlorfulInfo = response.getData().getData();
                if (carlorfulInfo != null) {
                    mGridAdapter.setDataList(carlorfulInfo.getG_type());
                    setFooterView(carlorfulInfo);
                    mGridAdapter.notifyDataSetChanged();
                    UIUtils.serialization(TAG, carlorfulInfo);
                }
            }
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
            // Content is shown even when the result failed or carried no data.
            promptview.showContent();
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
            // A network error keeps rows already in the grid, such as rows from saved data; only
            // an empty grid shows retry.
            if (mGridAdapter != null && mGridAdapter.getCount() > 0) {
                promptview.showContent();
            } else {
                promptview.showRetry();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The clicked item is handed to the task so its id, text and count can travel to the next
        // screen once the filter response arrives.
        BestTypeItem item = (BestTypeItem) adapter.getItem(position);
        mRequest.addRequest(new MainRequest.filtClassify(), new FiltClassifyHandleTask(item));
    }

    private class FiltClassifyHandleTask extends RequestCallback<String, FiltClassify> {
        private BestTypeItem item;
        private CarlorfulMarkItem textItem;

        /**
         * Only one of item and textItem is set per task; onPostExecute uses textItem when it is set.
         */
        public FiltClassifyHandleTask(BestTypeItem item) {
            this.item = item;
        }

        public FiltClassifyHandleTask(CarlorfulMarkItem textItem) {
            this.textItem = textItem;
        }

        @Override
        public FiltClassify doInBackground(String response) {
            // The response is parsed straight into FiltClassify with Gson, with no ApiResult
            // wrapper.
            return new Gson().fromJson(response, FiltClassify.class);
        }

        @Override
        public void onPostExecute(FiltClassify response) {
            Intent intent = new Intent(getActivity(), NewClassifyActivity.class);
            // putExtra accepts this object only as a Serializable or Parcelable, so FiltClassify
            // must be one of them.
            intent.putExtra("RESPONSE", response);
            // type "2" with isTag true marks a footer tag, and type "1" with isTag false marks a
            // grid item.
            if (textItem != null) {
                intent.putExtra("type", "2");
                intent.putExtra("typeId", textItem.getId());
                intent.putExtra("title", textItem.getText());
                intent.putExtra("classifyNum", textItem.getGcount());
                intent.putExtra("isTag", true);
            } else {
                intent.putExtra("type", "1");
                intent.putExtra("typeId", item.getId());
                intent.putExtra("title", item.getText());
                intent.putExtra("classifyNum", item.getGcount());
                intent.putExtra("isTag", false);
            }
            startActivity(intent);
        }
    }

    public void setFooterView(CarlorfulInfo carlorfulInfo) {
        final ArrayList<CarlorfulMarkItem> markList = carlorfulInfo.getMark();
        // A null or empty tag list returns before removeAllViews, so the tags already shown stay
        // in place.
        if (markList == null || markList.size() <= 0) {
            return;
        }
        flowLayout.removeAllViews();
        for (final CarlorfulMarkItem item : markList) {
            TextView keywordsview = (TextView) View.inflate(mActivity, R.layout.key_words_view, null);
            keywordsview.setText(item.getText());
            int width = keywordsview.getMeasuredWidth();
            int height = keywordsview.getMeasuredHeight();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // 10 dp converted to pixels for the current screen density.
            lp.topMargin = DipConvertUtil.dip2px(mActivity, 10);

            keywordsview.setLayoutParams(lp);
            keywordsview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the CarlorfulMarkItem constructor, so textItem is set and the next
                    // screen receives type "2".
                    mRequest.addRequest(new MainRequest.filtClassify(), new FiltClassifyHandleTask(item));
                }
            });
            flowLayout.addView(keywordsview);
        }
    }
}
