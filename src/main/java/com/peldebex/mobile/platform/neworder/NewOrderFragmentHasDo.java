/*
 * Shows one category of the logged-in user's orders in a pull-to-refresh XListView, and lets the
 * user pay for or delete an order from a row. initData queues an OrderAllInfo request with the
 * cached user id, the category value 3, the current page and a page size of 100. NewOrderItemTask
 * parses the response off the main thread, stores it in res and hands it to showData, which
 * replaces or appends the adapter's rows. The page counter is shared by the lifecycle methods, the
 * refresh and load-more callbacks and the error handler. onCreateView must run first, because it
 * creates mRequest, the views and the adapter that every other method uses.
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
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.dailog.SweetAlertDialog;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;

/**
 * Implements IXListViewListener so the list calls onRefresh on pull-down and onLoadMore on
 * pull-up.
 */
public class NewOrderFragmentHasDo extends BaseFragment implements XListView.IXListViewListener, Constants {

    private OrderAllAdapter mListAdapter;
    private PromptView mPromptview;
    private FrameLayout mCreditLayout;
    private TextView mtextview;
    private User muser;
    private String user_id;
    private View mview;
    /**
     * One-based page index sent with each list request. It is reset to 1 on create, start, resume,
     * refresh and successful delete, raised by onLoadMore and lowered again by onError.
     */
    private int page = 1;
    private int sum;
    /**
     * Last parsed list response, whether it succeeded or not. OnLoadOrEnd reads it to pick the
     * footer state.
     */
    private ApiResult<NewOrderItem> res;
    /**
     * All list and delete requests go through this controller on the background queue.
     */
    private RequestManager.RequestController mRequest;
    private XListView mcreditlist;
    private static final String tag = "HasDoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.order_listview_layout, container, false);
        // Registers this fragment with the factory under key 3, the same value used as the
        // category in initData.
        NewOrderFragmentFactory.putFragment(3, this);
        // Must be set before initview and initData, since both queue requests through it.
        mRequest = RequestManager.queue().useBackgroundQueue();
        initview();
        // The loading state stays until the first response or error calls showContent or
        // showRetry.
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
                NewOrderItem item = (NewOrderItem) parent.getAdapter().getItem(position);
                // Only rows whose status text equals one of these two fixed labels open the
                // payment screen, with paysuccess "1". Clicks on any other row do nothing.
                if (item != null && (item.getStatus_text().equals("交易完成") || item.getStatus_text().equals("已回访"))) {
                    Intent intent = new Intent(getActivity(), AliPayActivity.class);
                    intent.putExtra("orderId", item.getOrder_id());
                    intent.putExtra("paysuccess", "1");
                    startActivity(intent);

                }
            }
        });
        mPromptview = mview.findViewById(R.id.promptview);
        mCreditLayout = mview.findViewById(R.id.credits_layout);
        muser = AppContext.getInstance().getLoginUser();
        // The id is read once here and reused for every list request. Deletion reads getLoginUserId
        // at request time instead.
        user_id = muser.getUser_id();
        mListAdapter = new OrderAllAdapter(getActivity());
        mListAdapter.setOnMyNewclickListener(new OrderAllAdapter.OnMyNewclickListener() {

            @Override
            public void pay(NewOrderItem item) {
                // The adapter's pay button opens the same screen as a row click, but with
                // paysuccess "2".
                Intent intent = new Intent(getActivity(), AliPayActivity.class);
                intent.putExtra("orderId", item.getOrder_id());
                intent.putExtra("paysuccess", "2");
                startActivity(intent);
            }

            @Override
            public void cancel(final NewOrderItem item) {

                // Asks for confirmation before deleting. The "否" button only dismisses the dialog.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("你确定要删除订单吗?").setContentText("此订单一旦删除就无法找回了!!")
                        .setCancelText("否").setConfirmText("是，删除").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog switches to its success form before the request is
                                // queued. The server's actual outcome is reported only by
                                // DelTask's toast.
                                sDialog.setTitleText("已删除此订单").setContentText("您的订单已删除!!").setConfirmText("OK").showCancelButton(false)
                                        .setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                // Reads the user id from AppContext at this moment and sends the
                                // item's own delete status. DelTask keeps the item it was created
                                // with.
                                mRequest.addRequest(
                                        new MainRequest.DelRequest(AppContext.getInstance().getLoginUserId(), item.getOrder_id(), item.getDelete_status()),
                                        new DelTask(item));
                            }
                        }).show();
            }
        });
        mcreditlist.setAdapter(mListAdapter);
        mPromptview.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry does not reset page, so it asks again for whatever page was last
                // requested.
                initData();
            }
        });

    }

    public void initData() {

        // Every call asks for the page currently stored in page, with a fixed page size of 100.
        mRequest.addRequest(new MainRequest.OrderAllInfo(user_id, 3, page, 100), new NewOrderItemTask());

    }

    /**
     * Merges one response into the list. An empty final first page swaps in the no-orders view and
     * disables pull-up. A non-final page replaces the data on page 1, appends later, and enables
     * pull-up. A final first page with rows replaces the data and shows the end footer. A final
     * later page appends and marks the end.
     */
    public void showData(ApiResult<NewOrderItem> result, ArrayList<NewOrderItem> mOrderItems) {
        // Example: page 1 with 0 rows and isEnd true swaps in the no-orders view. None of the
        // branches below then match, so the adapter is left untouched. Page 2 with 0 rows and
        // isEnd true skips this block and only marks the footer as ended.
        if (mOrderItems.size() == 0 && page == 1 && result.isEnd()) {
            mcreditlist.setPullLoadEnable(false);
            mCreditLayout.removeAllViews();
            View mview = View.inflate(getActivity(), R.layout.order_no_point, null);
            TextView morder = mview.findViewById(R.id.order_nodo);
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
        // onLoad runs right after the request is queued, so the refresh header closes before the
        // new data arrives.
        page = 1;
        initData();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent. If that request fails, onError steps it
        // back.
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
        // res still holds the previous response, not the one just queued. So the footer resets to
        // normal when that earlier page was not the last.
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

    /**
     * Handles the delete response for one order item. Only isSuccess is read from the parsed
     * result.
     */
    private class DelTask extends RequestCallback<String, ApiResult> {

        private NewOrderItem item;

        public DelTask(NewOrderItem item) {
            this.item = item;
        }

        @Override
        public ApiResult doInBackground(String content) {

            // Parsed with Object.class because no payload fields are used.
            return ApiResult.parserObject(Object.class, content);

        }

        @Override
        public void onPostExecute(ApiResult result) {

            if (result.isSuccess()) {
                // On success page 1 is requested again. notifyDataSetChanged redraws now, before
                // that reload returns.
                page = 1;
                // The deleted row disappears only when this page-1 reload returns and showData
                // replaces the list.
                initData();
                mListAdapter.notifyDataSetChanged();
                Toaster.show(getActivity(), "删除订单成功");
            } else {

                Toaster.show(getActivity(), "删除订单失败");
            }

        }
    }

    private class NewOrderItemTask extends RequestCallback<String, ApiResult<NewOrderItem>> {

        @Override
        public ApiResult<NewOrderItem> doInBackground(String response) {
            return ApiResult.parserObject(NewOrderItem.class, response);
        }

        @Override
        public void onPostExecute(ApiResult<NewOrderItem> result) {
            // Stored before the success check, so a failed response also becomes the state that
            // OnLoadOrEnd reads.
            res = result;
            if (result.isSuccess()) {
                ArrayList<NewOrderItem> mOrderItems = result.getData().getDatas();
                showData(result, mOrderItems);
                // Called after showData so the list redraws with the rows just set or appended.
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
            // If rows from earlier pages are already shown, they stay visible. The retry view
            // appears only when nothing has loaded.
            if (mListAdapter != null && mListAdapter.getCount() > 0) {
                mPromptview.showContent();
            } else {
                mPromptview.showRetry();
            }
        }
    }
}
