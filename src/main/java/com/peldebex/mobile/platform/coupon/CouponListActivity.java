/*
 * Shows the logged-in user's coupons. On creation it shows the loading state and requests
 * CouponListInfo for the user id. The parsed response's use and used lists feed one
 * CouponListAdapter. The loading state ends in content on success or in the retry view on error or
 * no network. The title image opens ChooseCouponActivity and closes this screen.
 */
package com.peldebex.mobile.platform.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.core.RequestManager.RequestController;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.coupon.adapter.CouponListAdapter;
import com.peldebex.mobile.platform.coupon.bean.CouponListBean;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.NetworkHttpUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.List;

public class CouponListActivity extends BaseActivity implements
        OnClickListener {
    private FrameLayout mFrameLayout;
    /**
     * The list the adapter shows when unused coupons exist; used coupons get appended into this
     * same list.
     */
    private List<CouponListBean.Data.USE> use;
    private TextView mcoupon_text;
    private int screenWidth;
    private ImageView mtitle_view;
    private UIToolBar mtoolbar;
    private ListView mCouponList;
    private CouponListAdapter mCouponAdapter;
    private RequestController queue;
    private PromptView mproView;
    /**
     * List width passed to the adapter: screen width minus 20 dp in pixels. If 20 dp converts to
     * 60 px, a 1080 px screen gives 1020.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list);
        initview();
        // Stays in the loading state until onPostExecute calls showContent or onError shows retry.
        mproView.showLoading();
        initdata();
    }

    private void initview() {
        mtitle_view = findViewById(R.id.titlebar_image);
        mtitle_view.setVisibility(View.VISIBLE);
        // Only the title image is wired to this activity's onClick, so any click reaching onClick
        // means "add a coupon".
        mtitle_view.setOnClickListener(this);
        mFrameLayout = findViewById(R.id.coupon_Frame_all);
        mcoupon_text = findViewById(R.id.coupon_over_text);
        mproView = findViewById(R.id.promptview);
        // Retry switches back to loading before resending, so the user sees progress again.
        mproView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mproView.showLoading();
                initdata();
            }
        });
        mCouponList = findViewById(R.id.coupon_list);
        queue = RequestManager.queue().useBackgroundQueue();
        mtoolbar = findViewById(R.id.toolbar);
        mtoolbar.setTitle(R.string.coupon_clissfy);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        width = screenWidth - DipConvertUtil.dip2px(this, 20);
    }

    /**
     * Without a network it goes straight to retry, and no request is queued.
     */
    private void initdata() {
        if (NetworkHttpUtils.isOpenNetwork(this)) {
            queue.addRequest(
                    new MainRequest.CouponListInfo(AppContext.getInstance()
                            .getLoginUserId()), new CouponListTask());
        } else {
            mproView.showRetry();
        }
    }

    /**
     * Parses the response with Gson into CouponListBean; onPostExecute then picks which list to
     * show.
     */
    private class CouponListTask extends RequestCallback<String, CouponListBean> {

        @Override
        public CouponListBean doInBackground(String response) {
            return new Gson().fromJson(response,
                    CouponListBean.class);
        }


        @Override
        public void onPostExecute(CouponListBean result) {
            // Three cases. With only use, the adapter shows use. With both lists, used is appended
            // to use, so 2 unused plus 3 used gives one 5-item list, unused first. With only used,
            // the adapter shows used. If both are null, no adapter is set. An adapter built
            // earlier is kept and only notified of a change.
            use = result.data.use;
            List<CouponListBean.Data.USE> used = result.data.used;
            if (use != null && used == null) {
                if (mCouponAdapter == null) {
                    mCouponAdapter = new CouponListAdapter(use, CouponListActivity.this, width);
                    mCouponList.setAdapter(mCouponAdapter);
                } else {
                    mCouponAdapter.notifyDataSetChanged();
                }
            }
            if (use != null && used != null) {
                // addAll changes the parsed use list in place, and that list is what the adapter
                // holds.
                use.addAll(used);
                if (mCouponAdapter == null) {
                    mCouponAdapter = new CouponListAdapter(use, CouponListActivity.this, width);
                    mCouponList.setAdapter(mCouponAdapter);
                } else {
                    mCouponAdapter.notifyDataSetChanged();
                }
            }
            if (use == null && used != null) {
                if (mCouponAdapter == null) {
                    mCouponAdapter = new CouponListAdapter(used, CouponListActivity.this, width);
                    mCouponList.setAdapter(mCouponAdapter);
                } else {
                    mCouponAdapter.notifyDataSetChanged();
                }
            }
            // Runs in every branch, including when neither list came back, so the loading state
            // always ends on success.
            mproView.showContent();
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            // The retry listener set in initview shows loading and calls initdata again.
            mproView.showRetry();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(CouponListActivity.this,
                ChooseCouponActivity.class);
        startActivity(intent);
        // Finishing means that, after adding a coupon, CouponActivity's success path opens a fresh
        // list rather than returning to this one.
        CouponListActivity.this.finish();
    }
}
