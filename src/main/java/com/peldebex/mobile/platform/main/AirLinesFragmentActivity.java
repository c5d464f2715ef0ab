/*
 * Hosts AirlinesFragment in the details fragment layout: initialize receives the container id
 * first, then replace is called with the fragment class, its tag and no arguments.
 */
package com.peldebex.mobile.platform.main;

import android.os.Bundle;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;

public class AirLinesFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_fragment_layout);
		initialize(R.id.details_fragment);
		replace(AirlinesFragment.class, "AirlinesFragment", null);
	}
	
}
