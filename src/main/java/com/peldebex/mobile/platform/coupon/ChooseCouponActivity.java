/*
 * Offers two ways to add a coupon. Tapping the scanner row opens the barcode capture screen, and
 * tapping the input row opens CouponActivity for typing a code. No result is read back here; each
 * choice just starts the next screen.
 */
package com.peldebex.mobile.platform.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.zbar.lib.CaptureActivity;

public class ChooseCouponActivity extends BaseActivity implements
        OnClickListener {
    private LinearLayout mInputLayout;
    private LinearLayout mScannerLayout;
    private UIToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_select);
        initview();
    }

    /**
     * Both rows share this activity as their click listener, so onClick must tell them apart by
     * view id.
     */
    public void initview() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle(" 添加优惠券");
        mInputLayout = findViewById(R.id.input_layout);
        mScannerLayout = findViewById(R.id.scanner_layout);
        mInputLayout.setOnClickListener(this);
        mScannerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through the switch and do nothing.
        switch (v.getId()) {
            // Starts the capture screen with startActivity, not startActivityForResult, so no scan
            // result comes back to this activity.
            case R.id.scanner_layout:
                Intent scannerIntent = new Intent(ChooseCouponActivity.this,
                        CaptureActivity.class);
                startActivity(scannerIntent);
                break;
            // No "Result" extra is put on this Intent, so CouponActivity opens with an empty code
            // field.
            case R.id.input_layout:
                Intent intent = new Intent(ChooseCouponActivity.this,
                        CouponActivity.class);
                startActivity(intent);
                break;
        }
    }
}
