/*
 * Hosts one DetailsFragment: it reads the product id and title from the launching intent and
 * copies them into the fragment's arguments under the same keys.
 */
package com.peldebex.mobile.platform.details;

import android.os.Bundle;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.Constants;

/**
 * 类描述：主容器见详情
 */
public class DetailsFragmentActivity extends BaseActivity implements Constants{
	
	private String detailsId;
	
	private String detailsTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_fragment_layout);
		initialize(R.id.details_fragment);

		detailsId = getIntent().getStringExtra("detailsId");
		detailsTitle = getIntent().getStringExtra("detailsTitle");
		Bundle bundle = new Bundle();
		bundle.putString("detailsId", detailsId);
		bundle.putString("detailsTitle", detailsTitle);
		// The tag uses the same prefix-plus-id form as the recommendation click, e.g.
		// "DetailsFragment42".
		replace(DetailsFragment.class, "DetailsFragment" + detailsId, bundle);
	}
}
