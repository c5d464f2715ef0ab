/*
 * Shows the "mine" tab: the logged-in user's name, avatar and credits, plus rows that open other
 * screens. onViewCreated looks up the views and creates the background request controller, and it
 * runs before onStart and onResume, which both call updateUserInfo to redraw from the current
 * login state. The credits count arrives later through CreditsTask, which parses the JSON reply
 * and writes the text into mcount. In onClick, the about, airlines and update-check rows work
 * without login; any other row sends a logged-out user to LoginActivity first.
 */
package com.peldebex.mobile.platform.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.coupon.CouponListActivity;
import com.peldebex.mobile.platform.credits.CreditsActivity;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.AirLinesFragmentActivity;
import com.peldebex.mobile.platform.main.GarageActivity;
import com.peldebex.mobile.platform.main.WebViewActivity;
import com.peldebex.mobile.platform.mine.bean.UserMes;
import com.peldebex.mobile.platform.mine.request.MineRequest;
import com.peldebex.mobile.platform.neworder.NewOrderActivity;
import com.peldebex.mobile.platform.update.UpdateMgr;
import com.peldebex.mobile.platform.update.UpdateVersion;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;

public class MineFragment extends BaseFragment implements View.OnClickListener, Constants {


    /**
     * Background request controller, created in onViewCreated. Both the credits lookup and the
     * update check are queued on it.
     */
    private RequestManager.RequestController mRequest;
    private TextView mNameView;
    private ImageView mPhotoView;
    private String data;
    /**
     * Shows the credits text. It is also clickable, and onClick opens CreditsActivity from it.
     */
    public TextView mcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_layout2, container, false);
    }

    @Override
    public void onStart() {
        // onResume calls this too, so on a normal start the method runs twice in a row, and each
        // run queues its own credits request while logged in.
        updateUserInfo();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Re-reads the login state each time the fragment comes back to the foreground, so a login
        // or logout made on another screen shows up here.
        updateUserInfo();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameView = view.findViewById(R.id.fl_setting_user_detail);
        mPhotoView = view.findViewById(R.id.userPhoto);
        UIToolBar mToolBar = view.findViewById(R.id.toolbar);
        mToolBar.setTitle(R.string.tab_mine_text);
        mToolBar.hideBackButton();
        // Must be set before onStart, because updateUserInfo queues its request on this
        // controller.
        mRequest = RequestManager.queue().useBackgroundQueue();
        mcount = view.findViewById(R.id.userName_credits);
        mcount.setOnClickListener(this);
        view.findViewById(R.id.credits_oder).setOnClickListener(this);
        view.findViewById(R.id.userPhoto).setOnClickListener(this);
        view.findViewById(R.id.fl_setting_user_detail).setOnClickListener(this);
        view.findViewById(R.id.fl_setting_info).setOnClickListener(this);
        view.findViewById(R.id.fl_setting_money).setOnClickListener(this);
        view.findViewById(R.id.mine_wait_pay).setOnClickListener(this);
        view.findViewById(R.id.mine_wait_do).setOnClickListener(this);
        view.findViewById(R.id.fl_setting_about).setOnClickListener(this);
        view.findViewById(R.id.mine_favorites).setOnClickListener(this);
        view.findViewById(R.id.fl_setting_airlines).setOnClickListener(this);
        view.findViewById(R.id.fl_update_version).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void updateUserInfo() {

        // When logged in, the name and avatar come from the cached user. The credits text is
        // filled only when CreditsTask receives the response.
        if (AppContext.getInstance().isLogin()) {
            User user = AppContext.getInstance().getLoginUser();
            mNameView.setText(user.getNick_name());
            Picasso.with(mActivity).load(user.getUser_face()).placeholder(R.drawable.ic_default_avatar).into(mPhotoView);
            // The request carries the logged-in user id, and CreditsTask turns the reply into the
            // points text.
            mRequest.addRequest(new MineRequest.LoginListRequest(AppContext.getInstance().getLoginUserId()), new CreditsTask());

        } else {
            // Logged-out state: a login prompt, the default avatar and a note that credits appear
            // after login. Tapping the name then opens LoginActivity through the login check in
            // onClick.
            mNameView.setText("点击登录");
            mPhotoView.setImageResource(R.drawable.ic_default_avatar);
            mcount.setText("登陆后显示积分");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The first three branches come before the login check, so they also work for a logged-out
        // user.
        if (v.getId() == R.id.fl_setting_about) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("type", "web");
            // WebViewActivity is given type "web" and the about page address from Config.
            intent.putExtra("uri", Config.getAboutUrl());

            mActivity.startActivity(intent);
            return;
        }

        if (v.getId() == R.id.fl_setting_airlines) {
            intent = new Intent(mActivity, AirLinesFragmentActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        if (v.getId() == R.id.fl_update_version) {
            // Nothing opens here. UpDateHandleTask opens UpdateVersion only if the check reply is
            // a success.
            mRequest.addRequest(new UpdateMgr.GetUpdateRequest(), new UpDateHandleTask());
            return;
        }


        // Every id below needs a login. A logged-out tap on any of them opens LoginActivity
        // instead.
        if (!AppContext.getInstance().isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }
        // Cases that build their own intent return early. Cases that only set clazz fall through
        // to the shared startActivity at the end.
        Class<?> clazz = null;
        switch (v.getId()) {

            case R.id.userPhoto:
                clazz = UserDetailActivity.class;
                break;

            case R.id.fl_setting_user_detail:
                clazz = UserDetailActivity.class;
                break;
            case R.id.userName_credits:
                clazz = CreditsActivity.class;
                break;
            case R.id.credits_oder:
                // The three order rows open NewOrderActivity with "item" 0, 1 or 2. For example,
                // mine_wait_pay passes 1 and mine_wait_do passes 2.
                intent = new Intent(mActivity, NewOrderActivity.class);
                intent.putExtra("item", 0);
                startActivity(intent);
                return;

            case R.id.mine_wait_pay:
                intent = new Intent(mActivity, NewOrderActivity.class);
                intent.putExtra("item", 1);
                startActivity(intent);
                return;
            case R.id.mine_wait_do:
                intent = new Intent(mActivity, NewOrderActivity.class);
                intent.putExtra("item", 2);
                startActivity(intent);
                return;


            case R.id.mine_favorites:
                clazz = LikeListActivity.class;
                break;

            case R.id.fl_setting_money:       //优惠券
                clazz = CouponListActivity.class;
                break;
            case R.id.fl_setting_info:
                // Opens GarageActivity with "garage_key" set to "del".
                intent = new Intent(mActivity, GarageActivity.class);
                intent.putExtra("garage_key", "del");
                startActivity(intent);
                return;
        }

        // Only reached by the cases that assigned clazz: user detail, avatar, credits, favorites
        // and coupons.
        intent = new Intent(mActivity, clazz);
        startActivity(intent);

    }

    /**
     * Handles the credits reply. The raw JSON is parsed with Gson into UserMes, and onPostExecute
     * writes the points into mcount.
     */
    private class CreditsTask extends RequestCallback<String, UserMes> {

        @Override
        public UserMes doInBackground(String response) {
            return new Gson().fromJson(response, UserMes.class);
        }

        @Override
        public void onPostExecute(UserMes result) {
            // A missing Integral shows as zero points. A value of 120 gives "积分: 120分".
            if (result.data.Integral == null) {
                mcount.setText("积分: 0分");
            } else {
                mcount.setText("积分: " + result.data.Integral + "分");
            }

        }


        @Override
        public void onError(VolleyError error) {
            // Only the default error handling runs, so mcount keeps whatever text it already had.
            super.onError(error);
        }
    }

    /**
     * Handles the version-check reply. The text is parsed into ApiResult<UpdateInfo>, and only a
     * successful result opens UpdateVersion.
     */
    private class UpDateHandleTask extends RequestCallback<String, ApiResult<UpdateInfo>> {

        @Override
        public ApiResult<UpdateInfo> doInBackground(String content) {
            return ApiResult.parserObject(UpdateInfo.class, content);
        }

        @Override
        public void onPostExecute(ApiResult<UpdateInfo> result) {
            if (result.isSuccess()) {
                // The UpdateInfo is one level inside the result's data. It is passed to
                // UpdateVersion under the extra "Info".
                UpdateInfo info = result.getData().getData();
                Intent intent = new Intent(mActivity, UpdateVersion.class);
                intent.putExtra("Info", info);
                mActivity.startActivity(intent);
            }

        }


        @Override
        public void onError(VolleyError error) {
            super.onError(error);
        }
    }

}
