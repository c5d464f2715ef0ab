/*
 * Profile editor for the logged-in user. One ViewFlipper holds the profile summary (child 0), the
 * nickname editor (1), the signature editor (2) and the password form (3). Toolbar back and system
 * back first return to child 0 and only close the screen from there. Each edit is checked locally,
 * sent as a MineRequest on the background queue, and finished by a HandleUserDetailTask that knows
 * which update it is handling by task name. On success it updates mUser, the views and the stored
 * user. A new avatar comes from ExtendMediaPicker, which receives onActivityResult and calls back
 * onSelectedMediaChanged.
 */
package com.peldebex.mobile.platform.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.mine.bean.UserFaceItem;
import com.peldebex.mobile.platform.mine.request.MineRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.ExtendMediaPicker;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;

import java.io.File;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener, ExtendMediaPicker.OnMediaPickerListener {

    /**
     * These names only tell HandleUserDetailTask which update finished. They are compared with
     * equals in onPostExecute.
     */
    private static final String UPDATE_USER_PHOTO_TASK = "UPDATE_USER_PHOTO_TASK";
    private static final String UPDATE_NICKNAME_TASK = "UPDATE_NICKNAME_TASK";
    private static final String UPDATE_SIGNATURE_TASK = "UPDATE_SIGNATURE_TASK";
    private static final String UPDATE_PASSWORD_TASK = "UPDATE_PASSWORD_TASK";

    private RequestManager.RequestController mRequest;

    private ViewFlipper mViewFlipper;
    private UIToolBar mToolBar;
    private ImageView mAvatarImg;
    private ExtendMediaPicker mPickerImage;
    private TextView mNameView;
    private TextView mSignView;
    private TextView mMobileView;

    private EditText mNickNameEdit;
    private EditText mSignatureEdit;
    private EditText mOldPassWord;
    private EditText mNewPassWord;
    private EditText mRetryPassWord;

    /**
     * The login user fetched at creation. It is changed in place after each successful edit and
     * then stored again.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_person_layout);
        ensureUi();

        // MineFragment opens this screen only after its login check. The result is used without a
        // null check.
        mUser = AppContext.getInstance().getLoginUser();
        mNameView.setText(mUser.getNick_name());
        // An empty or null signature is shown as an empty string.
        mSignView.setText((TextUtils.isEmpty(mUser.getSignature()) ? "" : mUser.getSignature()));
        mMobileView.setText(mUser.getUser_name());
        updateUserPhoto(mUser.getUser_face());

        mPickerImage = new ExtendMediaPicker(this);
        mPickerImage.setOnMediaPickerListener(this);

        // Created in onCreate, so it exists before any click can queue a request.
        mRequest = RequestManager.queue().useBackgroundQueue();
    }

    private void ensureUi() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle(getTitle());
        // Toolbar back clicks reach onClick, where the titlebar_leftbtn case handles them.
        mToolBar.setOnBackClickListener(this);

        mViewFlipper = findViewById(R.id.viewflipper);

        mAvatarImg = findViewById(R.id.person_avatar);
        mNameView = findViewById(R.id.person_nickname);
        mSignView = findViewById(R.id.person_sign);
        mMobileView = findViewById(R.id.person_mobile);

        mNickNameEdit = findViewById(R.id.changName_editText);
        mSignatureEdit = findViewById(R.id.changSignature_editText);
        mOldPassWord = findViewById(R.id.changPassword_old_editText);
        mNewPassWord = findViewById(R.id.changPassword_new_editText);
        mRetryPassWord = findViewById(R.id.changPassword_confirm_editText);

        mAvatarImg.setOnClickListener(this);

        findViewById(R.id.person_logout).setOnClickListener(this);
        findViewById(R.id.person_nickname_arrow).setOnClickListener(this);
        findViewById(R.id.person_signature_arrow).setOnClickListener(this);
        findViewById(R.id.person_reset_password).setOnClickListener(this);
        findViewById(R.id.changName_btn).setOnClickListener(this);
        findViewById(R.id.changSignature_btn).setOnClickListener(this);
        findViewById(R.id.changPassword_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_leftbtn:
                // From any editor page, back returns to the profile summary instead of closing the
                // screen.
                if (mViewFlipper.getDisplayedChild() == 0)
                    finish();
                else
                    mViewFlipper.setDisplayedChild(0);
                break;
            case R.id.changName_btn:
                updateNickName();
                break;
            case R.id.changPassword_btn:
                updatePassword();
                break;
            case R.id.changSignature_btn:
                updateSignature();
                break;
            case R.id.person_nickname_arrow:
                mViewFlipper.setDisplayedChild(1);
                // The nickname editor is filled with the current value. The signature editor below
                // is filled the same way.
                mNickNameEdit.setText(mUser.getNick_name());
                break;
            case R.id.person_avatar:
                mPickerImage.showPickerView(true);
                break;
            case R.id.person_signature_arrow:
                mViewFlipper.setDisplayedChild(2);
                mSignatureEdit.setText(mUser.getSignature());
                break;
            case R.id.person_reset_password:
                // The password fields are not cleared or filled when the form opens.
                mViewFlipper.setDisplayedChild(3);
                break;
            case R.id.person_logout:
                // Logs out first, so observers told "logout" already see the logged-out state.
                // Then the screen closes.
                AppContext.getInstance().logout();
                AppContext.getInstance().notifyObservers("logout");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackEndTask() {
        // System back follows the same rule as the toolbar back button.
        if (mViewFlipper.getDisplayedChild() == 0)
            super.onBackEndTask();
        else
            mViewFlipper.setDisplayedChild(0);
    }

    private void updateUserPhoto(String imagePath) {
        // An empty or null path leaves the current avatar image in place.
        if (!TextUtils.isEmpty(imagePath)) {
            Picasso.with(this).load(imagePath).placeholder(R.drawable.ic_default_avatar).centerCrop()
                    .resizeDimen(R.dimen.weiquan_user_detail_photo_width, R.dimen.weiquan_user_detail_photo_height).into(mAvatarImg);
        }
    }

    private void updateNickName() {
        String nickName = mNickNameEdit.getText().toString();
        // An empty nickname shows a hint and sends nothing. Only zero length counts as empty, so
        // spaces are sent.
        if (TextUtils.isEmpty(nickName))
            Toaster.show(this, R.string.user_detail_nickname_hint);
        else {
            mRequest.addRequest(new MineRequest.UpdateNameRequest(mUser.getUser_id(), nickName), new HandleUserDetailTask(UPDATE_NICKNAME_TASK));
        }
    }

    private void updateSignature() {
        String signature = mSignatureEdit.getText().toString();
        if (TextUtils.isEmpty(signature))
            Toaster.show(this, R.string.user_detail_signature_hint);
        else {
            mRequest.addRequest(new MineRequest.UpdateSignRequest(mUser.getUser_id(), signature), new HandleUserDetailTask(UPDATE_SIGNATURE_TASK));
        }
    }

    private void updatePassword() {
        String oldPassword = mOldPassWord.getText().toString();
        String newPassword = mNewPassWord.getText().toString();
        String confirmPassword = mRetryPassWord.getText().toString();
        if (validate(oldPassword, newPassword, confirmPassword)) {
            mRequest.addRequest(new MineRequest.UpdatePasswordRequest(mUser.getUser_id(), oldPassword, newPassword),
                    new HandleUserDetailTask(UPDATE_PASSWORD_TASK));
        }
    }

    /**
     * Returns true only when all three fields are non-empty and the new password equals the
     * confirmation. For example, "abc1" and "abc2" show the not-equal toast and return false. The
     * old password is only checked for being non-empty.
     */
    private boolean validate(String oldPassword, String newPassword, String confirmPassword) {
        boolean result = false;
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            Toaster.show(this, R.string.user_detail_password_not_null);
        } else if (!newPassword.equals(confirmPassword)) {
            Toaster.show(this, R.string.user_detail_password_not_equal);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onSelectedMediaChanged(final String imagePath) {
        // Uploads only when the picked path is non-empty and the file exists. Otherwise nothing
        // happens.
        if (!TextUtils.isEmpty(imagePath)) {
            if (new File(imagePath).exists()) {
                mRequest.addRequest(new MineRequest.UpdatePhotoRequest(mUser.getUser_id(), imagePath), new HandleUserDetailTask(UPDATE_USER_PHOTO_TASK));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the picker, which receives the request code to match
        // against its own requests.
        mPickerImage.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every update kind parses its reply as ApiResult<UserFaceItem>. Only the photo branch reads
     * the data.
     */
    private class HandleUserDetailTask extends RequestCallback<String, ApiResult<UserFaceItem>> {
        private String taskName;

        public HandleUserDetailTask(String taskName) {
            this.taskName = taskName;
        }

        @Override
        public ApiResult<UserFaceItem> doInBackground(String content) {
            return ApiResult.parserObject(UserFaceItem.class, content);
        }

        @Override
        public void onPostExecute(ApiResult<UserFaceItem> result) {
            if (result.isSuccess()) {
                if (taskName.equals(UPDATE_NICKNAME_TASK)) {
                    // The new nickname is read back from the edit field when the reply arrives,
                    // not carried with the request.
                    String nick_name = mNickNameEdit.getText().toString();
                    mUser.setNick_name(nick_name);
                    mNameView.setText(nick_name);
                    SharedPreferencesHelper.getInstance(UserDetailActivity.this).storeUser(mUser);
                    AppContext.getInstance().notifyObservers("update");
                    // After the nickname is saved and observers are told "update", the flipper
                    // returns to the profile summary.
                    mViewFlipper.setDisplayedChild(0);
                } else if (taskName.equals(UPDATE_SIGNATURE_TASK)) {
                    String signature = mSignatureEdit.getText().toString();
                    mUser.setSignature(signature);
                    mSignView.setText(signature);
                    SharedPreferencesHelper.getInstance(UserDetailActivity.this).storeUser(mUser);
                    // Unlike the nickname and photo branches, a signature change sends no observer
                    // notification.
                    mViewFlipper.setDisplayedChild(0);
                } else if (taskName.equals(UPDATE_USER_PHOTO_TASK)) {
                    // The avatar address comes from the server reply. It is shown, saved on mUser
                    // and stored before observers are told "update".
                    String face = result.getData().getData().getFace();
                    updateUserPhoto(face);
                    mUser.setUser_face(face);
                    SharedPreferencesHelper.getInstance(UserDetailActivity.this).storeUser(mUser);
                    AppContext.getInstance().notifyObservers("update");
                }

                // A password change matches no branch, so its success only shows this toast and
                // stays on the form.
                Toaster.show(UserDetailActivity.this, "更新成功");
            } else {
                // On failure the server's message is shown, and neither mUser nor the views
                // change.
                Toaster.show(UserDetailActivity.this, result.getMessage());
            }
        }
    }
}
