/*
 * Application subclass that runs one-time setup only in the process named after the package, then
 * stores the application context, main thread id, main thread and a Handler in static fields for
 * global access. Setup reads version info, configures Umeng analytics, copies the debug flag and
 * social keys from resources into Config, creates the observer hub, loads the saved user, starts
 * the request manager and logging, and installs a crash handler outside debug mode. Other code
 * reaches the object through getInstance to read or change the logged-in user and to broadcast
 * notifications to observers.
 */
package com.peldebex.mobile.platform;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Volley;
import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.NotifyObserable;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Observer;

/** 全局 Application */
public class AppContext extends Application {
	private static Context context;

	private static AppContext instance;
	private static int mainThreadId;
	private static Thread mainThread;
	private static Handler handler;
	/**
	 * Created only in initialize, so it stays null in a process that skipped setup; the observer
	 * methods below all use it.
	 */
	private NotifyObserable mObserable;
	/**
	 * Loaded from saved preferences at startup; null means no user, which isLogin and
	 * getLoginUserId treat as logged out.
	 */
	private User mUser;

	/**
	 * Filled by initAppVersion; stays 0 and null if the package lookup fails.
	 */
	private int mVersionCode;
	private String mVersionName;

	@Override
	public void onTerminate() {
		instance = null;
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 测试发现进程有可能并非在同一个进程中，
		instance = this;
		// 这样仅仅会初始化一个进程而已
		boolean isSameProcess = checkIfIsAppRunning(getPackageName());
		// Only a process whose name equals the package name runs setup; a second process of the
		// same app, such as one named package:push, skips it.
		if (isSameProcess) {
			initialize();
		}
		// These statics are set in every process, including ones that skipped initialize.
		context = getApplicationContext();
		mainThreadId = android.os.Process.myTid();
		mainThread = Thread.currentThread();
		// Built on the thread running onCreate, which is the main thread, so work posted to it
		// runs on the UI thread.
		handler = new Handler();
	}

	/** 初始化 */
	private void initialize() {
		// Order matters: initAppSettings sets Config's debug flag, which the Volley, DebugLog and
		// crash handler steps below read.
		initAppVersion();
		initAppUmengSdk();
		initAppSettings();

		// 创建观察者类
		mObserable = new NotifyObserable();
		// 从保存的配置文件中获取相关信息
		mUser = SharedPreferencesHelper.getInstance(instance).getUser();

		// 初始化请求网络的Request
		RequestManager.initializeWith(this);
		Volley.setLoggable(Config.isDebug());
		DebugLog.enableDebugLogging(Config.isDebug());

		// 非调试模式下安装崩溃处理器
		sendCrashReport();
	}

	/** 友盟统计 初期化 */
	private void initAppUmengSdk() {
		// 在调试模式模式下，控制台会显示调试信息
		MobclickAgent.setDebugMode(getResources().getBoolean(R.bool.idDebug));
		AnalyticsConfig.setAppkey(getResources().getString(
				R.string.umeng_appkey));
		AnalyticsConfig.setChannel("peldebex");
		// Turns off the SDK's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	/** 初始化app的基本配置数据 */
	private void initAppSettings() {
		Resources mResource = this.getResources();
		// The same idDebug resource also drives the Umeng debug mode above.
		Config.setDebug(mResource.getBoolean(R.bool.idDebug));

		Config.mQQAppId = mResource.getString(R.string.qq_appid);
		Config.mQQSecret = mResource.getString(R.string.qq_secret);
		Config.mWeiXinAppId = mResource.getString(R.string.weixin_appid);
		Config.mWeiXinAppSecret = mResource.getString(R.string.weixin_secret);

	}

	/** 崩溃时将堆栈信息写入本地日志文件并退出 */
	private void sendCrashReport() {
		// Installed only when Config debug is false, so debug builds keep the default crash
		// behavior.
		if (!Config.isDebug()) {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable tr) {
                    // Writes the stack trace to traces.txt in the log cache dir chosen by UIUtils,
                    // then ends the process with status -1; the previously installed handler is
                    // not called.
                    String error = UIUtils.getStackTraceString(tr);
                    File root = UIUtils.getBestCacheDir(AppContext.this, "log");
                    File target = new File(root, "traces.txt");
                    UIUtils.writeToFile(target.getAbsolutePath(), error);
                    System.exit(-1);
                }
            });
		}
	}

	/** 获取当前的Application */
	public static AppContext getInstance() {
		return instance;
	}

	/** 获取用户的基本信息*/
	public User getLoginUser() {
		return mUser;
	}

	/** 设置用户信息 */
	public void setUser(User newUser) {
		mUser = newUser;
	}

	/** 获取用户ID */
	public String getLoginUserId() {
		// Returns an empty string rather than null when no user is set.
		return (mUser != null) ? mUser.getUser_id() : "";
	}

	/** 获取版本名称 */
	public String getVersionName() {
		return mVersionName;
	}

	/** 获取版本代码 */
	public int getVersionCode() {
		return mVersionCode;
	}

	/** 是否登录 */
	public boolean isLogin() {
		// A user object with an empty id still counts as logged out.
		return (mUser != null) && !TextUtils.isEmpty(mUser.getUser_id());
	}

	/** 注销 */
	public void logout() {
		// Drops both the in-memory user and the saved preferences it was loaded from.
		mUser = null;
		SharedPreferencesHelper.getInstance(this).clearAll();
	}

	/** 通知观察者 */
	public void notifyObservers() {
		mObserable.notifyObservers();
	}

	/** 通知观察者 */
	public void notifyObservers(Object data) {
		mObserable.notifyObservers(data);
	}

	/** 增加观察者 */
	public void addObserver(Observer observer) {
		mObserable.addObserver(observer);
	}

	/** 删除所有的观察者 */
	public void deleteObservers() {
		mObserable.deleteObservers();
	}

	/** 初始化版本号相关信息 */
	private void initAppVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			mVersionCode = pi.versionCode;
			mVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 判断当前的应用程序是否在运行 */
	private boolean checkIfIsAppRunning(String processName) {
		// 当前进程的PID
		int pid = android.os.Process.myPid();
		// 进程管理器
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 正在运行的进程列表 RunningAppProcessInfo
		List<ActivityManager.RunningAppProcessInfo> mRunningList = am.getRunningAppProcesses();
		// Stays false unless some entry has both this process's PID and the given name; a process
		// named package:push matches the PID but not the name.
		boolean isSuccess = false;

		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mRunningList) {
			// 判断当前PID的地址空间是否相同
			if (runningAppProcessInfo.pid == pid
					&& processName.equals(runningAppProcessInfo.processName)) {
				isSuccess = true;
				break;
			}
		}
		return isSuccess;
	}

	public static Context getContext() {
		return context;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static Handler getHandler() {
		return handler;
	}
}
