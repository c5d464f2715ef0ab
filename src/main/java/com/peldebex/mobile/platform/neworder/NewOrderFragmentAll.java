/*
 * Shows the logged-in user's orders in a pull-to-refresh list, loaded in pages of 100 through
 * MainRequest.OrderAllInfo on a background request queue. initData sends the request for the
 * current page, and NewOrderItemTask parses the reply. showData then replaces or appends the
 * adapter's rows and sets the footer by whether the result is the end. onStart, onResume and
 * onRefresh reset page to 1, while onLoadMore increments it, so page is state shared between each
 * request and its callback. Item clicks and the adapter's pay action open AliPayActivity. The
 * cancel action confirms in a dialog and sends a delete request, whose DelTask reloads the list.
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

public class NewOrderFragmentAll extends BaseFragment implements
		XListView.IXListViewListener, Constants {
	private View mview;
	private PromptView mPromptview;
	private FrameLayout mCreditLayout;
	private XListView mcreditlist;
	public OrderAllAdapter mListAdapter;
	private ArrayList<NewOrderItem> mOrderItems;
	private TextView mtextview;
	/**
	 * Page of the next request. It is read again when the response arrives, so a change made while
	 * a request is in flight decides how that response is merged.
	 */
	private int page = 1;
	private RequestManager.RequestController mRequest;
	/**
	 * Last result seen by onPostExecute. OnLoadOrEnd reads it, so it must not be called before the
	 * first response arrives.
	 */
	private ApiResult<NewOrderItem> res;
	private User muser;
	private String user_id;
	private Boolean state = false;
	private int sum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.order_listview_layout, container,
				false);
		// Registers this fragment as slot 0 in the factory; DelTask looks up slot 1 the same way.
		NewOrderFragmentFactory.putFragment(0, this);
		mRequest = RequestManager.queue().useBackgroundQueue();
		initview();
		mPromptview.showLoading();
		// The first load starts here, and onStart and onResume start another, each with page reset
		// to 1.
		page = 1;
		initData();
		return mview;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		page = 1;
		initData();
	}
	

	public void initview() {
		mcreditlist = mview.findViewById(R.id.credits_list);
		mcreditlist.setXListViewListener(this);
		mcreditlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewOrderItem item = (NewOrderItem) parent.getAdapter().getItem(
						position);
				if (item != null) {
					// Orders whose status text is "下单成功" open payment with paysuccess "2", and all
					// others open it with "1". The adapter's pay action also sends "2".
					if (item.getStatus_text().equals("下单成功")) {
						Intent intent = new Intent(getActivity(),
								AliPayActivity.class);
						intent.putExtra("orderId", item.getOrder_id());
						intent.putExtra("paysuccess", "2");
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								AliPayActivity.class);
						intent.putExtra("orderId", item.getOrder_id());
						intent.putExtra("paysuccess", "1");
						startActivity(intent);
					}
				}
			}
		});
		
		
		
		mPromptview = mview.findViewById(R.id.promptview);
		mCreditLayout = mview.findViewById(R.id.credits_layout);
		// Requires a logged-in user. user_id is read once here and reused by every list request.
		muser = AppContext.getInstance().getLoginUser();
		user_id = muser.getUser_id();
		mListAdapter = new OrderAllAdapter(getActivity());
		mListAdapter.setOnMyNewclickListener(new OrderAllAdapter.OnMyNewclickListener() {

			@Override
			public void pay(NewOrderItem item) {
				Intent intent = new Intent(getActivity(), AliPayActivity.class);
				intent.putExtra("orderId", item.getOrder_id());
				intent.putExtra("paysuccess", "2");
				startActivity(intent);
			}

			@Override
			public void cancel(final NewOrderItem item) {
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("你确定要删除订单吗?")
						.setContentText("此订单一旦删除就无法找回了!!")
						.setCancelText("否").setConfirmText("是，删除")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// The dialog switches to its success state before the request is
								// sent. Its listeners are cleared so the buttons no longer run
								// these handlers.
								sDialog.setTitleText("已删除此订单")
										.setContentText("您的订单已删除!!")
										.setConfirmText("OK")
										.showCancelButton(false)
										.setCancelClickListener(null)
										.setConfirmClickListener(null)
										.changeAlertType(
												SweetAlertDialog.SUCCESS_TYPE);
								// Sends the order id and its current delete status; DelTask keeps
								// the item so it can check that status afterwards.
								mRequest.addRequest(
												new MainRequest.DelRequest(
														AppContext
																.getInstance()
																.getLoginUserId(),
														item.getOrder_id(),
														item.getDelete_status()),
												new DelTask(item));
							}
						}).show();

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

	/**
	 * Uses the current page value. onRefresh sets page back to 1.
	 */
	public void initData() {
		// Asks for up to 100 rows of the current page. showData merges the reply using page as it
		// stands when the reply arrives.
		mRequest.addRequest(
				new MainRequest.OrderAllInfo(user_id, 0, page, 100),
				new NewOrderItemTask());
	}



	private class NewOrderItemTask extends
			RequestCallback<String, ApiResult<NewOrderItem>> {

		@Override
		public ApiResult<NewOrderItem> doInBackground(String response) {
			return ApiResult.parserObject(NewOrderItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<NewOrderItem> result) {
			// Stored even when the result is not a success, so OnLoadOrEnd always sees the latest
			// reply.
			res = result;
			if (result.isSuccess()) {
				// On success, getData() must be non-null; the new rows are also kept in
				// mOrderItems.
				mOrderItems = result.getData().getDatas();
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
			// A list that already has rows stays visible, and the retry view appears only when
			// nothing has loaded.
			if (mListAdapter != null && mListAdapter.getCount() > 0) {
				mPromptview.showContent();
			} else {
				mPromptview.showRetry();
			}
		}
	}

	public void showData(ApiResult<NewOrderItem> result,
			ArrayList<NewOrderItem> mOrderItems) {
		// An empty first page that is also the end disables load-more and replaces the layout's
		// children with the no-orders view.
		if (mOrderItems.size() == 0 && page == 1 && result.isEnd()) {
			mcreditlist.setPullLoadEnable(false);
			mCreditLayout.removeAllViews();
			View mview = View.inflate(getActivity(), R.layout.order_no_point,
					null);
			TextView morder = mview.findViewById(R.id.order_noall);
			morder.setVisibility(View.VISIBLE);
			mCreditLayout.addView(mview);
		}

		// When the result is not the end, page 1 replaces the list and a later page is appended.
		// A final page 1 also replaces the list.
		if (!result.isEnd()) {
			if (page == 1) {
				mListAdapter.setDataList(mOrderItems);
			} else {
				mListAdapter.addDataList(mOrderItems);
			}
			mcreditlist.setPullLoadEnable(true);
		} else if (result.isEnd() && page == 1) {
			mListAdapter.setDataList(mOrderItems);
			mcreditlist.mFooterView.show();
			mcreditlist.mFooterView.loadingEnd();
		} else if (result.isEnd() && page != 1) {
			// The end on a later page appends the rows and marks the footer finished, leaving
			// pull-load as an earlier page set it.
			mListAdapter.addDataList(mOrderItems);
			mcreditlist.mFooterView.loadingEnd();
		}
	}

	/**
	 * 点击刷新事件
	 */
	@Override
	public void onRefresh() {
		page = 1;
		initData();
		// onLoad runs right after sending, so the refresh header stops before the response
		// arrives.
		onLoad();
	}

	/**
	 * 上拉加载事件
	 */
	@Override
	public void onLoadMore() {
		// After the first 100 rows this asks for page 2. If that fails, onError steps page back to
		// 1.
		page++;
		initData();
		onLoad();
	}

	private void onLoad() {
		mcreditlist.stopRefresh();
		mcreditlist.stopLoadMore();
		mcreditlist.setRefreshTime("刚刚");
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		initData();
	}

	public void OnLoadOrEnd() {
		// Resets the footer to its normal state only while more pages remain.
		if (!res.isEnd()) {
			mcreditlist.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	private class DelTask extends RequestCallback<String, ApiResult> {
		private NewOrderItem item;

		public DelTask(NewOrderItem item) {
			this.item = item;
		}

		@Override
		public ApiResult doInBackground(String content) {
			// Only isSuccess is read, so the body is parsed into a plain Object.
			return ApiResult.parserObject(Object.class, content);
		}

		@Override
		public void onPostExecute(ApiResult result) {
			if (result.isSuccess()) {
				// Reloads from page 1 so that the deleted order drops out of the list.
				page = 1;
				initData();// 刷新低界面
				mListAdapter.notifyDataSetChanged();// 刷新当前界面
				// When the delete status is "1", the fragment in factory slot 1 is refreshed too.
				// That slot must hold a NewOrderFragmentWait, or the cast fails.
				if (item.getDelete_status().equals("1")) {
					NewOrderFragmentWait waitFragment = (NewOrderFragmentWait) NewOrderFragmentFactory
							.getOrderFragment(1);
					waitFragment.onRefresh();
				}
				Toaster.show(getActivity(), "删除订单成功");
			} else {
				Toaster.show(getActivity(), "删除订单失败");
			}

		}
	}
}
