package com.peldebex.mobile.platform.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Activity 基类：TAG 用作日志标签和缓存 key；可作为 Fragment 容器
 */
public class BaseActivity extends FragmentActivity {
	protected final String TAG = getClass().getSimpleName();

	private int mContainerId;

	/** 设置 Fragment 容器，须在 setContentView 之后、replace 之前调用 */
	protected void initialize(int containerId) {
		mContainerId = containerId;
	}

	/**
	 * 用 tag 对应的 Fragment 替换容器中的内容；已有同 tag 的单例 Fragment 时复用，否则新建
	 */
	public void replace(Class<? extends Fragment> cls, String tag, Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null
				|| (fragment instanceof BaseFragment && !((BaseFragment) fragment).isSingleton())) {
			fragment = Fragment.instantiate(this, cls.getName(), args);
		}
		fm.beginTransaction().replace(mContainerId, fragment, tag).commit();
	}

	@Override
	public void onBackPressed() {
		onBackEndTask();
	}

	/** 返回键的处理，默认结束当前界面 */
	protected void onBackEndTask() {
		finish();
	}
}
