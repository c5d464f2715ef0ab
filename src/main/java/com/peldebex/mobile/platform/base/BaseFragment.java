package com.peldebex.mobile.platform.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：TAG 用作日志标签和缓存 key，mActivity 在 onAttach 时赋值
 */
public class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/** 交给所在的 BaseActivity 替换容器中的 Fragment */
	public void replace(Class<? extends Fragment> cls, String tag, Bundle args) {
		((BaseActivity) mActivity).replace(cls, tag, args);
	}

	/** 是否单例：同 tag 已存在时是否复用，默认复用 */
	public boolean isSingleton() {
		return true;
	}
}
