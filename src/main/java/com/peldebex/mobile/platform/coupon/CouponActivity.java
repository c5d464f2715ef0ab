/*
 * Redeems a coupon code for the logged-in user. The code can arrive as the "Result" extra and is
 * then shown in the edit field. Tapping the button or the retry view sends a CouponAllInfo request
 * with the user id and the current field text. On code "0" it opens CouponListActivity and closes
 * itself; otherwise it toasts the server message.
 */
package com.peldebex.mobile.platform.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.core.RequestManager.RequestController;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.coupon.bean.Coupon;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.NetworkHttpUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

public class CouponActivity extends BaseActivity implements OnClickListener {
    /**
     * Code passed in through the "Result" Intent extra; null when the starter sends none.
     */
    private String result;
    private EditText mcouponPas;
    private Button mCouponBn;
    private UIToolBar mtoolbar;
    private RequestController queue;
    private PromptView promptview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_layout);
        queue = RequestManager.queue().useBackgroundQueue();
        // Read before initView, because initView uses it to fill the edit field.
        result = getIntent().getStringExtra("Result");
        initView();
        // No request is sent at creation, and the loading state is replaced at once, so the screen
        // opens on its content and waits for a tap.
        promptview.showLoading();

        promptview.showContent();
    }

    /**
     * Reads the field text when called, so the code sent is whatever is typed at that moment.
     * Without a network it shows the retry view instead of sending anything.
     */
    private void initData() {
        if (NetworkHttpUtils.isOpenNetwork(this)) {
            queue.addRequest(new MainRequest.CouponAllInfo(AppContext
                            .getInstance().getLoginUserId(), mcouponPas
                            .getText().toString()),
                    new CouponHandleTask());
        } else {
            promptview.showRetry();
        }
    }

    /**
     * Gson maps the response string onto a Coupon, then onPostExecute acts on its code and msg
     * fields.
     */
    private class CouponHandleTask extends
            RequestCallback<String, Coupon> {
        @Override
        public Coupon doInBackground(String response) {
            return new Gson().fromJson(response,
                    Coupon.class);
        }

        @Override
        public void onPostExecute(Coupon result) {
            promptview.showContent();
            // "0" is the only code treated as success. Any other value toasts the msg the server
            // sent back.
            if (result.code.equals("0")) {
                Toast.makeText(CouponActivity.this, "领取成功!",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(
                        CouponActivity.this, CouponListActivity.class);
                intent.putExtra("mCouponID", AppContext.getInstance().getLoginUserId());
                startActivity(intent);
                // Finishing removes this screen, so Back from the list does not return to the code
                // entry.
                CouponActivity.this.finish();
            } else {
                Toast.makeText(CouponActivity.this, result.msg,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            // Shows the retry view; its listener calls initData again, which resends with the
            // current field text.
            promptview.showRetry();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mtoolbar = findViewById(R.id.toolbar);
        mtoolbar.setTitle(R.string.coupon_clissfy);
        promptview = findViewById(R.id.promptview);
        mcouponPas = findViewById(R.id.coupon_ed);
        // Pre-fills the field only when an extra was given; otherwise the layout's own text stays.
        if (result != null) {
            mcouponPas.setText(result);
        }
        mCouponBn = findViewById(R.id.coupon_btn);
        mCouponBn.setOnClickListener(this);
        // Retry reuses initData, so a retry after an error or no network sends the same kind of
        // request as the button.
        promptview.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        initData();
    }
}
