/*
 * Shows another category of the logged-in user's orders in a pull-to-refresh XListView, where
 * tapping a row or its pay button opens the payment screen. initData first checks the network,
 * then queues an OrderAllInfo request with the cached user id, the category value 2, the current
 * page and a page size of 100. NewOrderItemTask parses the response in the background, stores it
 * in res and passes it to showData, which replaces the rows on page 1 and appends them on later
 * pages. The page counter is shared by the lifecycle methods, the list callbacks and the error
 * handler. onCreateView must run first, since it builds mRequest, the views and the adapter.
 */
package com.peldebex.mobile.platform.neworder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.neworder.bean.NewOrderItem;
import com.peldebex.mobile.platform.neworder.factory.NewOrderFragmentFactory;
import com.peldebex.mobile.platform.neworder.pageadapter.OrderAllAdapter;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;
import com.peldebex.mobile.platform.utils.NetworkHttpUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;

public class NewOrderFragmentHasPay extends BaseFragment implements XListView.IXListViewListener, Constants {

    private OrderAllAdapter mListAdapter;
    private PromptView mPromptview;
    private FrameLayout mCreditLayout;
    private TextView mtextview;
    private User muser;
    private String user_id;
    private View mview;
    /**
     * One-based page index. It is reset to 1 on create, start, resume and refresh, raised by
     * onLoadMore and lowered by onError.
     */
    private int page = 1;
    private int sum;
    /**
     * Last parsed list response, successful or not. OnLoadOrEnd reads it to reset the footer.
     */
    private ApiResult<NewOrderItem> res;
    private RequestManager.RequestController mRequest;
    private XListView mcreditlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.order_listview_layout, container, false);
        // Registered under key 2, matching the category value sent in initData.
        NewOrderFragmentFactory.putFragment(2, this);
        mRequest = RequestManager.queue().useBackgroundQueue();
        initview();
        mPromptview.showLoading();
        page = 1;
        initData();
        return mview;
    }

    @Override
    public void onStart() {

        // Each start queues page 1 again, so returning to the fragment reloads it.
        page = 1;
        initData();

        super.onStart();
    }

    public void initview() {
        mcreditlist = mview.findViewById(R.id.credits_list);
        mcreditlist.setXListViewListener(this);
        mcreditlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NewOrderItem mItem = (NewOrderItem) parent.getAdapter().getItem(position);

                // Any non-null row opens the payment screen with paysuccess "1", regardless of its
                // status.
                if (mItem != null) {
                    Intent intent = new Intent(getActivity(), AliPayActivity.class);
                    intent.putExtra("orderId", mItem.getOrder_id());
                    intent.putExtra("paysuccess", "1");
                    startActivity(intent);

                }
            }
        });
        mPromptview = mview.findViewById(R.id.promptview);
        mCreditLayout = mview.findViewById(R.id.credits_layout);
        muser = AppContext.getInstance().getLoginUser();
        user_id = muser.getUser_id();
        mListAdapter = new OrderAllAdapter(getActivity());
        mListAdapter.setOnMyNewclickListener(new OrderAllAdapter.OnMyNewclickListener() {
            @Override
            public void pay(NewOrderItem item) {
                // Unlike a row click, the pay button sends no paysuccess extra.
                Intent intent = new Intent(getActivity(), AliPayActivity.class);
                intent.putExtra("orderId", item.getOrder_id());
                startActivity(intent);
            }

            @Override
            public void cancel(NewOrderItem item) {

            }
        });
        mcreditlist.setAdapter(mListAdapter);
        mPromptview.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    public void initData() {
        // Without a network connection nothing is queued, so neither callback of NewOrderItemTask
        // runs. The retry view is shown directly.
        if (NetworkHttpUtils.isOpenNetwork(getActivity())) {
            mRequest.addRequest(new MainRequest.OrderAllInfo(user_id, 2, page, 100), new NewOrderItemTask());
        } else {
            mPromptview.showRetry();
        }

    }

    /**
     * Merges one response into the list. An empty final first page swaps in the no-orders view and
     * disables pull-up. A non-final page replaces the data on page 1, appends later, and enables
     * pull-up. A final first page with rows replaces the data and shows the end footer. A final
     * later page appends and marks the end.
     */
    public void showData(ApiResult<NewOrderItem> result, ArrayList<NewOrderItem> mOrderItems) {
        // Example: page 1 returning 0 rows with isEnd true shows the no-orders view and disables
        // pull-up. None of the later branches match, so the adapter keeps its old rows.
        if (mOrderItems.size() == 0 && page == 1 && result.isEnd()) {
            mcreditlist.setPullLoadEnable(false);
            mCreditLayout.removeAllViews();
            View mview = View.inflate(getActivity(), R.layout.order_no_point, null);
            // Same layout as the other order list, but a different text view is made visible.
            TextView morder = mview.findViewById(R.id.order_nopay);
            morder.setVisibility(View.VISIBLE);
            mCreditLayout.addView(mview);
        }
        if (!result.isEnd()) {
            if (page == 1) {
                mListAdapter.setDataList(mOrderItems);
            } else {
                mListAdapter.addDataList(mOrderItems);
            }
            mcreditlist.setPullLoadEnable(true);
        } else if (result.isEnd() && page == 1 && mOrderItems.size() != 0) {
            mListAdapter.setDataList(mOrderItems);
            mcreditlist.mFooterView.show();
            mcreditlist.mFooterView.loadingEnd();
        } else if (result.isEnd() && page != 1) {
            mListAdapter.addDataList(mOrderItems);
            mcreditlist.mFooterView.loadingEnd();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
        // Stops the header right after queuing, before the response arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent. A failed request is undone by onError.
        page++;
        initData();
        onLoad();
        OnLoadOrEnd();
    }

    private void onLoad() {
        mcreditlist.stopRefresh();
        mcreditlist.stopLoadMore();
        mcreditlist.setRefreshTime("刚刚");
    }

    public void OnLoadOrEnd() {
        // res belongs to the previous response, so this reflects whether the page before the new
        // one was the last.
        if (!res.isEnd()) {
            mcreditlist.mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        initData();
    }

    private class NewOrderItemTask extends RequestCallback<String, ApiResult<NewOrderItem>> {

        @Override
        public ApiResult<NewOrderItem> doInBackground(String response) {
            return ApiResult.parserObject(NewOrderItem.class, response);
        }

        @Override
        public void onPostExecute(ApiResult<NewOrderItem> result) {
            // Saved even when isSuccess is false, which keeps OnLoadOrEnd reading the latest
            // response.
            res = result;
            if (result.isSuccess()) {
                ArrayList<NewOrderItem> mOrderItems = result.getData().getDatas();
                showData(result, mOrderItems);
                mListAdapter.notifyDataSetChanged();
                mPromptview.showContent();
            } else {
                mPromptview.showRetry();
            }

        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            // A failed load-more is asked for again by the next one.
            if (page > 1) {
                page--;
            }
            // Keeps the rows already shown when a later request fails. Retry is offered only for
            // an empty list.
            if (mListAdapter != null && mListAdapter.getCount() > 0) {
                mPromptview.showContent();
            } else {
                mPromptview.showRetry();
            }
        }
    }
}
