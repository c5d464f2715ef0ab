/*
 * Lets the user edit a service address and hands it back to the calling screen as an activity
 * result when the button is pressed. The field starts with the logged-in user's saved address.
 */
package com.peldebex.mobile.platform.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.widget.UIToolBar;

public class AddressActivity extends BaseActivity implements View.OnClickListener, Constants {

	private Button btn;
	private EditText addressEdt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		initView();
	}
	
	private void initView(){
		UIToolBar mToolBar = findViewById(R.id.toolbar);
		mToolBar.setTitle("填写上门服务地址");

		addressEdt = findViewById(R.id.address_editText);
		// A null or empty saved address shows as an empty field instead of being passed to
		// setText.
		addressEdt.setText(TextUtils.isEmpty(AppContext.getInstance().getLoginUser().getAddress()) ? "" : AppContext.getInstance().getLoginUser().getAddress());
		btn = findViewById(R.id.address_btn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("address", addressEdt.getText().toString());
		// The field's text is always returned with RESULT_OK under the "address" extra, even when
		// empty, and the screen then closes.
		setResult(RESULT_OK, intent);
		this.finish();
		
	}
	
	
}
