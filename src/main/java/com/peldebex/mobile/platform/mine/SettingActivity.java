/*
 * Settings screen: feedback opens FeedBackActivity, update runs UpdateMgr's version check, and
 * clean shows a loading overlay for three seconds. Given an UpdateBean, updateAppInfo either
 * reports that the app is current or downloads the APK into the cache with a progress dialog.
 * Closing that dialog cancels the download through a shared request tag. When the download
 * finishes, UpdateTask hands the file to hasSameSignature and starts the install intent only if
 * the check passes; otherwise it deletes the file.
 */
package com.peldebex.mobile.platform.mine;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Listener;
import com.android.volley.core.RequestManager;
import com.android.volley.request.DownloadRequest;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.mine.bean.UpdateBean;
import com.peldebex.mobile.platform.update.UpdateMgr;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.io.File;
import java.util.Arrays;

/**
 * Settings screen. It handles the feedback, update and cache rows and can download an update
 * APK, then install it only after a signature check.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag shared by the download addRequest and the cancelAll in the dialog's dismiss listener.
     * Both must use the same value.
     */
    private static final String DOWNLOAD_REQUEST_TAG = "update";
    private UIToolBar mToolBar;
    private RequestManager.RequestController mRequest;
    private PromptView promptview;
    private ProgressDialog updateDialog;
    /**
     * A new Handler is created on each clean tap to post the delayed restore.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        promptview = findViewById(R.id.promptview);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle(getTitle());

        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.setting_rate).setOnClickListener(this);
        findViewById(R.id.setting_protocal).setOnClickListener(this);
        findViewById(R.id.setting_clean).setOnClickListener(this);

        // Uses the default queue, while the mine screens use the background queue.
        mRequest = RequestManager.queue().useDefaultQueue();

    }

    private void updateAppInfo(UpdateBean updateBean) {

        String needUpdate = updateBean.getNeed_update();
        // "2" means the installed version is current. Any other value, including null, takes the
        // download path.
        if ("2".equals(needUpdate)) {
            Toaster.show(this, R.string.already_update_version);
        } else {
            Toaster.show(this, "新版本需要更新");

            String apkUrl = updateBean.getDown();
            // An empty download address only shows the toast, with no dialog and no request.
            if (!TextUtils.isEmpty(apkUrl)) {
                showUpdateDialog();
                // The file always has the same name in the "apk" cache dir. An earlier copy is
                // removed first so the download writes a fresh file.
                File apkFile = new File(UIUtils.getBestCacheDir(this, "apk"), "carlorful.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                // DownloadRequest saves to the given path and reports progress and completion to
                // UpdateTask. The tag lets the dialog cancel it.
                mRequest.addRequest(new DownloadRequest(apkUrl, apkFile.getAbsolutePath(), new UpdateTask()), DOWNLOAD_REQUEST_TAG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_clean:
                // Shows the loading text and restores the content after 3 × 1000 = 3000 ms. This
                // branch does nothing else.
                promptview.showLoading("正在清除缓存...");
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptview.showContent();
                    }
                }, 3 * 1000);
                break;
            case R.id.setting_feedback:

                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_update:
                new UpdateMgr(this).checkVersionUpdate();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showUpdateDialog() {
        // The dialog and its dismiss listener are created once and then reused on later downloads.
        if (updateDialog == null) {
            updateDialog = new ProgressDialog(this);
            updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            updateDialog.setMessage("下载中请等待");
            // Progress runs from 0 to 100 and is filled in as a percentage by UpdateTask.
            updateDialog.setProgress(0);
            updateDialog.setMax(100);
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Fires on any dismissal, including the one in onSuccess. By then the download
                    // has already finished.
                    mRequest.cancelAll(DOWNLOAD_REQUEST_TAG);
                }
            });
        }
        updateDialog.show();
    }

    /**
     * Returns true only if the archive parses, has at least one signature, declares this app's
     * package name, and its signature array equals the installed one element by element. A
     * NameNotFoundException from the installed lookup gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private class UpdateTask extends Listener<String> {
        @Override
        public void onProgressUpdate(long totalSize, long transferred) {
            // Multiplies as long before dividing. For example, 2,500,000 of 10,000,000 bytes gives
            // 25.
            updateDialog.setProgress((int) (transferred * 100 / totalSize));
        }

        @Override
        public void onSuccess(String t) {
            // t is the saved file path. The dialog is closed before the signature check.
            updateDialog.dismiss();
            File apkFile = new File(t);
            // An APK that fails the signature check is deleted and not installed.
            if (hasSameSignature(apkFile)) {
                startActivity(UIUtils.newInstallApkIntent(apkFile));
            } else {
                apkFile.delete();
            }
        }
    }
}
