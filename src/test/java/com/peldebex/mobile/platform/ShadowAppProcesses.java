/*
 * A Robolectric shadow of ActivityManager. getRunningAppProcesses returns exactly one entry: the
 * application's package name with the current process id, so code matching its own process by pid
 * and name finds it.
 */
package com.peldebex.mobile.platform;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

/** The host's part: reports the app's own process, which AppContext.onCreate looks for. */
@Implements(ActivityManager.class)
public class ShadowAppProcesses extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<RunningAppProcessInfo> getRunningAppProcesses() {
		RunningAppProcessInfo info = new RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
		return Collections.singletonList(info);
	}
}
