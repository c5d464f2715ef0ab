/*
 * Shows one tab of the user's orders as a pull-to-refresh list that is fetched page by page, with
 * pay and delete actions on each row. initData queues MainRequest.OrderAllInfo for user_id and the
 * current page on a background queue. NewOrderItemTask parses the reply and hands it to showData,
 * which replaces the rows for page 1 or appends them for a later page. The field page is shared by
 * every path: create, start, resume, refresh and a successful delete reset it to 1, load-more
 * raises it, and a failed later page lowers it again. Deleting goes through a confirm dialog,
 * after which DelTask reloads this list and refreshes the tab at factory index 0.
 */
package com.peldebex.mobile.platform.neworder;

import android.annotation.SuppressLint;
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

public class NewOrderFragmentWait extends BaseFragment implements XListView.IXListViewListener, Constants {

	private static final String tag = "WaitFragment";
	private OrderAllAdapter mListAdapter;
	private View mview;
	private XListView mcreditlist;
	private PromptView mPromptview;
	private FrameLayout mCreditLayout;
	private RequestManager.RequestController mRequest;
	private User muser;
	private String user_id;
	private TextView mtextview;
	private int sum;
	/**
	 * Page number of the last requested page; 1 means the reply replaces the rows instead of being
	 * appended.
	 */
	private int page = 1;
	/**
	 * Last list reply, kept for OnLoadOrEnd; it stays null until the first reply arrives.
	 */
	private ApiResult<NewOrderItem> res;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.order_listview_layout, container,
				false);
		// Registers this instance as tab 1, so NewOrderFragmentFactory hands out the fragment
		// actually on screen, also after the pager restores it.
		NewOrderFragmentFactory.putFragment(1, this);
		mRequest = RequestManager.queue().useBackgroundQueue();
		// initview must run before initData, because it fills user_id, which the request sends.
		initview();
		// The loading state lasts until the first reply switches the prompt view to content or to
		// retry.
		mPromptview.showLoading();
		page = 1;
		initData();
		return mview;
	}

	@Override
	public void onStart() {
		// Reloads the first page whenever the fragment starts, so returning to this tab shows
		// current orders; onCreateView and onResume also queue a page-1 request.
		page = 1;
		initData();
		super.onStart();
	}

	public void initview() {
		mcreditlist = mview.findViewById(R.id.credits_list);
		mcreditlist.setXListViewListener(this);
		mcreditlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through the list's own adapter at the clicked position, and the
				// payment screen is then opened for that order.
				NewOrderItem mItem = (NewOrderItem) parent.getAdapter()
						.getItem(position);
				if (mItem != null) {
					Intent intent = new Intent(getActivity(),
							AliPayActivity.class);
					intent.putExtra("orderId", mItem.getOrder_id());
					intent.putExtra("paysuccess", "2");
					startActivity(intent);
				}
			}
		});
		mPromptview = mview.findViewById(R.id.promptview);
		mCreditLayout = mview.findViewById(R.id.credits_layout);
		// The login user is read once here; user_id keeps that value for every later request.
		muser = AppContext.getInstance().getLoginUser();
		user_id = muser.getUser_id();
		mListAdapter = new OrderAllAdapter(getActivity());
		mListAdapter.setOnMyNewclickListener(new OrderAllAdapter.OnMyNewclickListener() {

			@Override
			public void pay(NewOrderItem item) {
				Intent intent = new Intent(getActivity(), AliPayActivity.class);
				intent.putExtra("orderId", item.getOrder_id());
				startActivity(intent);
			}

			@Override
			public void cancel(NewOrderItem item) {
				mRequest.addRequest(new MainRequest.DelRequest(AppContext
						.getInstance().getLoginUserId(), item.getOrder_id(), item
						.getDelete_status()), new DelTask(item));

			}
		});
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

				// The delete request is sent only when the user confirms; the cancel button just
				// dismisses the dialog and leaves the order untouched.
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("你确定要删除订单吗?")
						.setContentText("此订单一旦删除就无法找回了!!")
						.setCancelText("否")
						.setConfirmText("是，删除")
						.showCancelButton(true)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										// The dialog turns into its success form at once, before
										// the server replies; the toast shown by DelTask reports
										// the real outcome.
										sDialog.setTitleText("已删除此订单")
												.setContentText("您的订单已删除!!")
												.setConfirmText("OK")
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(
														SweetAlertDialog.SUCCESS_TYPE);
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
		// Retry repeats the request for whatever value page currently holds.
		mPromptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	public void initData() {
		// Each call queues a new request for the current page; nothing here cancels an earlier
		// one, so each reply reaches showData on its own.
		mRequest.addRequest(new MainRequest.OrderAllInfo(user_id, 1, page, 100),
				new NewOrderItemTask());
	}

	/**
	 * Handles the reply to a delete request; the body is parsed with Object.class because only the
	 * success flag is read.
	 */
	private class DelTask extends RequestCallback<String, ApiResult> {
		private NewOrderItem item;

		public DelTask(NewOrderItem item) {
			this.item = item;
		}

		@Override
		public ApiResult doInBackground(String content) {
			return ApiResult.parserObject(Object.class, content);
		}

		@Override
		public void onPostExecute(ApiResult result) {

			// On success this list goes back to page 1 and the tab at index 0 is refreshed too;
			// the cast relies on the factory keeping NewOrderFragmentAll at that index.
			if (result.isSuccess()) {
				page = 1;
				initData();
				mListAdapter.notifyDataSetChanged();
				NewOrderFragmentAll mOrder = (NewOrderFragmentAll) NewOrderFragmentFactory
						.getOrderFragment(0);
				mOrder.onRefresh();
				Toaster.show(getActivity(), "删除订单成功");
			} else {
				Toaster.show(getActivity(), "删除订单失败");
			}
		}
	}

	/**
	 * Four cases follow from isEnd and page. For example, a page-1 reply with no rows and isEnd
	 * true first swaps in the no-orders view, then in the second branch clears the rows and shows
	 * the footer in its end state. A page-3 reply with isEnd false appends its rows and keeps
	 * load-more enabled.
	 */
	public void showData(ApiResult<NewOrderItem> result,
			ArrayList<NewOrderItem> mOrderItems) {
		if (mOrderItems.size() == 0 && page == 1 && result.isEnd()) {
			mcreditlist.setPullLoadEnable(false);
			// Everything in the credits layout is replaced by the no-orders view inflated below.
			mCreditLayout.removeAllViews();
			@SuppressLint("InflateParams")
			View mview = View.inflate(getActivity(), R.layout.order_no_point,
					null);
			TextView morder = (TextView) mview
					.findViewById(R.id.order_nowaitpay);
			morder.setVisibility(View.VISIBLE);
			mCreditLayout.addView(mview);
		}
		// More pages follow, so page 1 replaces the rows, a later page is appended, and pulling to
		// load more stays enabled.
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
			mListAdapter.addDataList(mOrderItems);
			mcreditlist.mFooterView.loadingEnd();
		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		initData();
		// The refresh spinner is stopped right after the request is queued, not when the reply
		// arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, so the reply is treated as a later page and appended;
		// onError lowers it again if the request fails.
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
		// res belongs to the previous reply, because the request just queued has not answered yet.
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

	private class NewOrderItemTask extends
			RequestCallback<String, ApiResult<NewOrderItem>> {
		@Override
		public ApiResult<NewOrderItem> doInBackground(String response) {
			return ApiResult.parserObject(NewOrderItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<NewOrderItem> result) {
			// res is kept even for a failed reply, so OnLoadOrEnd sees the latest answer.
			res = result;
			if (result.isSuccess()) {
				ArrayList<NewOrderItem> mOrderItems = result.getData()
						.getDatas();
				showData(result, mOrderItems);
				// setDataList and addDataList only change the backing list, so the list is told to
				// redraw here.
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
			// Rows already on screen stay visible after a failure; only an empty list falls back
			// to the retry prompt.
			if (mListAdapter != null && mListAdapter.getCount() > 0) {
				mPromptview.showContent();
			} else {
				mPromptview.showRetry();
			}
		}

	}

}
