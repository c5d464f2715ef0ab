package com.peldebex.mobile.platform.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldebex.mobile.carlorful.R;

/**
 * 服务流程: 静态图文页，底部按钮关闭页面。
 */
public class AirlinesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.airlines_layout, container, false);
		view.findViewById(R.id.airlines_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
