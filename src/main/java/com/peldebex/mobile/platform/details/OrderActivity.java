/*
 * Order-confirmation screen: it shows the chosen product, collects contact details, car, store or
 * home-service address and service time, applies points and coupons to the price, and posts the
 * order. onCreate reads the product extras and a CouponCard, seeds the shared-preference keys
 * totalmoney, CouponNum and card, then initView wires every view and listener. The coupon toggle,
 * the points toggle, the points TextWatcher and both coupon-list click handlers each recompute the
 * amount to pay from shared fields (price, item, additem, card_nomal_alone, change_card_alone,
 * TogOn, cardChange). Each writes that amount to the pay label and to those preferences, and sets
 * NotSubmit. Picker activities report back through onActivityResult; submitOrder validates the
 * form and sends the order with the stored preference values, and OrderHandleTask opens
 * AliPayActivity on success.
 */
package com.peldebex.mobile.platform.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.details.adapter.CouponAddAdapter;
import com.peldebex.mobile.platform.details.adapter.OrderClassifyAdapter;
import com.peldebex.mobile.platform.details.adapter.PayTypeAdapter;
import com.peldebex.mobile.platform.details.bean.AddCouponInfo;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.details.bean.PayTypeItem;
import com.peldebex.mobile.platform.details.bean.SubmitOrderItem;
import com.peldebex.mobile.platform.details.model.DetailsModel;
import com.peldebex.mobile.platform.details.request.DetailsRequest;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.GarageActivity;
import com.peldebex.mobile.platform.main.bean.GarageItem;
import com.peldebex.mobile.platform.mine.AddressActivity;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;
import com.peldebex.mobile.platform.time.TimeActivity;
import com.peldebex.mobile.platform.utils.AppUtils;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.RadioImg;
import com.peldebex.mobile.platform.widget.UIMultiListView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;
import com.zcw.togglebutton.ToggleButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every clickable row, the order button and the coupon-number button that
 * initAddview inflates later, so new click targets must be added to its switch.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, Constants{

    /**
     * Product id from the intent; it is passed to StoreActivity as "gId" and is sent as the
     * order's g_id unless detailsSubId is non-empty.
     */
    private String detailsId;
    private String detailsSubId;
    private String detailsTitle;
    private String orderImgUrl;
    private String design;
    private String subTitle;
    /**
     * List price as text from the intent; every pricing branch runs Double.parseDouble on it, so
     * it must hold a number for any toggle or coupon click to work.
     */
    private String price;

    /**
     * Background request queue shared by the order submission and the coupon-number validation
     * requests.
     */
    private RequestManager.RequestController mRequest;
    private User user;

    private EditText nameEdt;
    private EditText phoneEdt;
    private TextView carBrand;
    private ImageView carColorImg;

    private RelativeLayout storeLayout;
    private RelativeLayout plantLayout;
    private ImageView storeTypeImg;
    private ImageView plantTypeImg;
    private TextView storeContentTV;
    private TextView plantContentTV;

    private UIMultiListView mUIMultiListView;
    private EditText remarkEdt;
    private PromptView promptview;

    private RelativeLayout carLayout;

    private RelativeLayout mCouponSelect;
    private RelativeLayout mRelativeLinear;
    private ToggleButton mOrderToggle;

    private TextView timeTextView;
    private RelativeLayout timeLayout;
    /**
     * Id of the chosen time slot, returned with request code 3 and sent as the order's do-time id.
     */
    private String calId;
    private ToggleButton mCouponToggle;
    private LinearLayout mCouponLinear,mAddLinearLayout;
    private EditText morderText;
    private Boolean isOpen = false;
    private TextView mcouponMoney, mrightText, morder_num,bannerDesign, bannerTitle,mpayTrueNumber;
    private LinearLayout mAddCoupon;
    private ListView mcoupon_listview,mAddListView;
    /**
     * When the CouponCard has data this is the card's own CouponList object, so coupons that
     * AddCouponTask appends here show up in mOrderClassifyAdapter after notifyDataSetChanged.
     */
    private List<CouponCard.Data.COUPONLIST> mCouponlist;
    private OrderClassifyAdapter mOrderClassifyAdapter,orderClassifyAdapter;
    private CouponAddAdapter mAddCouponAdapter;
    /**
     * Coupon last clicked in the card's coupon list; it stays set after the coupon toggle is
     * turned off, so later code checks oldView's tag ("Click" versus "Nothing") to know whether it
     * still applies.
     */
    private CouponCard.Data.COUPONLIST item;
    /**
     * Coupon last clicked in the list of coupons validated by number; like item, its row tag
     * ("AddClick" or "Nothing") decides whether it still counts.
     */
    private AddCouponInfo additem;
    /**
     * Rows last clicked in the two coupon lists; their coupon_img icon is reset when another row
     * is chosen and their tag records whether the selection is active.
     */
    private View oldView, AddOldView;
    private ImageView mAddImage;
    private CouponCard mCouponcard;
    private RadioImg bannerImg;
    private EditText mAddEdit;
    private Button mAddButton;
    private View maddview;
    /**
     * Mirrors the points toggle; the pricing code treats points as applied only while this is
     * true.
     */
    private boolean TogOn;
    /**
     * Becomes true once the user types a valid points amount, after which change_card_alone
     * replaces card_nomal_alone in the price maths.
     */
    private Boolean cardChange = false;
    /**
     * Whether the card's coupon list selection is in effect; several branches unbox it directly in
     * an if.
     */
    private Boolean mCouponOn;
    private Boolean AddmCouponOn = false;
    /**
     * mCouponNum is the chosen coupon's number; date and time come back from the time picker, and
     * time is both required by verifyBaseInfo and sent with the order.
     */
    private String mCouponNum,date,time;
    /**
     * Store id chosen through StoreActivity; cleared when a home address is chosen, so at most one
     * of typeId and address is meant to describe the location.
     */
    private String typeId;
    private String address;
    /**
     * card_nomal_alone is the value of the whole points balance (balance × IntegralRate);
     * change_card_alone is the value of the points the user typed.
     */
    private double card_nomal_alone,change_card_alone;
    /**
     * NotSubmit makes the order button show a warning instead of submitting; it is set when
     * points, alone or with a coupon, exceed the price. isStore means some location picker was
     * opened and isDoor that it was the address one.
     */
    private Boolean NotSubmit = false,isStore=false,isDoor=false;
    private String garageId,storeId;
    /**
     * Gate for initAddview: it starts true and the coupon toggle's off branch sets it false, so
     * the add-coupon row is inflated at most once and afterwards only shown or hidden.
     */
    private Boolean addCoupon = true;
    /**
     * Coupons validated by number while the card's coupon list is not in use; backs
     * CouponAddAdapter.
     */
    private ArrayList<AddCouponInfo> mAddList = new ArrayList<AddCouponInfo>();
    private View mdivide;
    /**
     * True when the card offers no coupons but allows entering one, so the pricing code must use
     * additem instead of item.
     */
    private boolean isAddListview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout);
        // All product details arrive as string extras; a missing one is simply null here.
        detailsId = getIntent().getStringExtra("detailsId");
        detailsSubId = getIntent().getStringExtra("detailsSubId");
        detailsTitle = getIntent().getStringExtra("detailsTitle");
        orderImgUrl = getIntent().getStringExtra("imgUrl");
        design = getIntent().getStringExtra("design");
        price = getIntent().getStringExtra("price");
        // Seeds the three preference values that submitOrder sends, so an order never picks up the
        // amount, coupon or points left over from an earlier order: full price, no coupon ("0")
        // and no points ("0").
        SharedPreferencesUtil.saveStringData(this, "totalmoney",price);
        SharedPreferencesUtil.saveStringData(this, "CouponNum","0");
        SharedPreferencesUtil.saveStringData(this, "card", "0");
        subTitle = getIntent().getStringExtra("subtitle");
        // The CouponCard extra must be present: initView reads mCouponcard.data straight away,
        // though data itself may be null and is checked.
        mCouponcard = (CouponCard) getIntent().getSerializableExtra("coupon");
        mRequest = RequestManager.queue().useBackgroundQueue();
        user = AppContext.getInstance().getLoginUser();
        // Clears the last entered coupon number so the duplicate-entry check in onClick starts
        // fresh for this screen.
        UIUtils.serialization("AddCouponNum", "");
        initView();
    }

    private void initView() {
        UIToolBar mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle(detailsTitle);

        bannerImg = findViewById(R.id.order_title_img);
        // Banner fills the width and is a third as tall as the screen width minus a margin (see
        // getBannerImgHeight).
        ViewGroup.LayoutParams bannerLp = bannerImg.getLayoutParams();
        bannerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bannerLp.height = getBannerImgHeight();
        bannerImg.setLayoutParams(bannerLp);
        if (!TextUtils.isEmpty(orderImgUrl)) {
            Picasso.with(this).load(orderImgUrl).into(bannerImg);
        }

        bannerTitle = findViewById(R.id.order_title);
        bannerTitle.setText(subTitle);

        bannerDesign = findViewById(R.id.order_design);
        bannerDesign.setText("Design by " + design);

        nameEdt = findViewById(R.id.oreder_name_editText);
        phoneEdt = findViewById(R.id.oreder_phone_editText);
        // Prefills name and phone from the logged-in user when those fields are non-empty; a guest
        // sees empty fields.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getR_name())) {
                nameEdt.setText(user.getR_name());
            }
            if (!TextUtils.isEmpty(user.getPhone())) {
                phoneEdt.setText(user.getPhone());
            }
        }

        carLayout = findViewById(R.id.order_car_layout);
        carLayout.setOnClickListener(this);

        carColorImg = findViewById(R.id.order_car_color_img);
        carBrand = findViewById(R.id.order_car_selected_textview);

        storeLayout = findViewById(R.id.order_store_layout);
        storeTypeImg = findViewById(R.id.order_store_selected_img);
        storeContentTV = findViewById(R.id.order_store_content_text);
        // Neither location icon starts selected; submitOrder reads plantTypeImg's selected state
        // to pick the order type.
        storeTypeImg.setSelected(false);
        storeLayout.setOnClickListener(this);

        plantLayout = findViewById(R.id.order_plant_layout);
        plantLayout.setOnClickListener(this);
        plantTypeImg = findViewById(R.id.order_plant_selected_img);
        plantContentTV = findViewById(R.id.order_plant_content_text);

        mCouponSelect = findViewById(R.id.coupon_select_item);
        mdivide = findViewById(R.id.wide_divide);
        mcouponMoney = findViewById(R.id.coupon_money);
        mrightText = findViewById(R.id.coupon_right_text);

        mAddCoupon = findViewById(R.id.add_coupon_layout);

        // The pay-type adapter gets its two items after being attached; submitOrder later reads
        // the current item's id.
        mUIMultiListView = findViewById(R.id.order_multiListview);
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(this);
        mUIMultiListView.setData(payTypeAdapter);
        payTypeAdapter.setData(getPayTypeList());
        mUIMultiListView.setFirstTitleLayout(payTypeAdapter);

        mCouponToggle = findViewById(R.id.right_tog);
        mAddLinearLayout = findViewById(R.id.coupon_add_layout);
        mAddListView = findViewById(R.id.coupon_add_list);
        // Coupon toggle. On: clears any row selections, then decides between the coupon-number
        // entry only, a refusal, or the card's coupon list plus the entry. Off: hides everything,
        // forgets the coupon and recomputes the pay amount from points alone.
        mCouponToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean coupon) {
                if (coupon) {//开启
                    // Resetting the icons and tags to "Nothing" means a coupon picked before
                    // toggling is not counted until a row is clicked again, since later checks
                    // look for "Click"/"AddClick".
                    if (oldView != null) {
                        ImageView iv = oldView.findViewById(R.id.coupon_img);
                        iv.setBackground(getResources().getDrawable(R.drawable.ic_icon_unselected));
                        oldView.setTag("Nothing");
                    }
                    mCouponOn = true;

                    if (AddOldView != null) {
                        ImageView addiv = AddOldView.findViewById(R.id.coupon_img);
                        addiv.setBackground(getResources().getDrawable(R.drawable.ic_icon_unselected));
                        AddOldView.setTag("Nothing");
                    }
                    // Card data exists, its coupon list is empty and use_coupon is "1": only the
                    // coupon-number entry is shown and pricing switches to the added list
                    // (isAddListview).
                    if (mCouponcard.data != null && mCouponcard.data.CouponList.size() == 0 && mCouponcard.data.use_coupon.equals("1")) {
                        isAddListview = true;
                          mCouponOn=false;
                        AddmCouponOn = true;

                        if (maddview != null) {
                            maddview.setVisibility(View.VISIBLE);
                        }
                        if (mAddListView != null) {
                            mAddListView.setVisibility(View.VISIBLE);
                        }
                        // First call inflates the entry row; after the toggle has been off once,
                        // addCoupon is false and the existing maddview made visible above is
                        // reused.
                        initAddview();
                    } else if (mCouponcard.data == null || mCouponcard.data.CouponList.size() == 0 && mCouponcard.data.use_coupon.equals("2")) {
                        mCouponOn = false;
                        Toast.makeText(OrderActivity.this, "该商品不支持优惠卷", Toast.LENGTH_SHORT).show();
                    } else {

                        if (maddview != null) {
                            maddview.setVisibility(View.VISIBLE);
                        }
                        isAddListview = false;
                        initAddview();
                        mCouponOn = true;

                        mCouponLinear.setVisibility(View.VISIBLE);
                    }
                } else {//关闭
                    if (oldView != null) {
                        oldView.setTag("Nothing");
                    }
                    if (AddOldView != null) {
                        AddOldView.setTag("Nothing");
                    }
                    // From now on initAddview will not inflate again and the points watcher's
                    // empty-input path ignores added coupons.
                    addCoupon = false;
                    AddmCouponOn = false;
                    if (maddview != null) {
                        maddview.setVisibility(View.GONE);
                    }
                    mAddListView.setVisibility(View.GONE);
                    mCouponOn = false;
                    mCouponLinear.setVisibility(View.GONE);

                    mrightText.setVisibility(View.GONE);
                    // No coupon number is sent while coupons are off.
                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "CouponNum", "0");
                    // Recompute the pay amount with points only. Example: price "100", points off
                    // gives "￥100" and totalmoney "100.0".
                    if (TogOn == false) {
                        NotSubmit = false;
                        mpayTrueNumber.setVisibility(View.VISIBLE);
                        mpayTrueNumber.setText("￥" + price);
                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price))+"");
                    } else if (TogOn == true && cardChange == false) {
                        // Points at full balance: with balance 500 at rate 0.01, card_nomal_alone
                        // is 5.0 and price 100 gives "￥95.0". A points value above the price shows
                        // "￥0" and blocks submission; an equal one shows "￥0.0" and is allowed.
                        if (card_nomal_alone - Double.parseDouble(price) > 0) {
                            NotSubmit = true;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + "0");
                        } else {
                            NotSubmit = false;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone) + "");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone) + "");
                        }
                    } else if (TogOn == true && cardChange == true) {
                        // Typed points: an empty field means no points, so the full price is
                        // restored; otherwise change_card_alone is applied with the same
                        // over-the-price rule, shown through formatNum.
                        if (!morderText.getText().toString().isEmpty()) {
                            if (change_card_alone - Double.parseDouble(price) > 0) {
                                NotSubmit = true;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + "0");
                            } else {
                                NotSubmit = false;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone) + "");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", morderText.getText().toString());
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone) + "");
                            }
                        } else {
                            NotSubmit = false;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + price);
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", price);
                        }

                    }
                }
            }

        });

        // Editable points amount; the points toggle fills it with the whole balance and its
        // TextWatcher recomputes pricing on every edit.
        morderText = findViewById(R.id.mOrder_input);//可用的积分


        timeLayout = findViewById(R.id.order_time_layout);
        timeLayout.setOnClickListener(this);


        mpayTrueNumber = findViewById(R.id.order_payTrueNumber);
        // Until a toggle or coupon changes it, the pay label shows the list price as given.
        mpayTrueNumber.setText("￥" + price);//实付多少钱数目

        morder_num = findViewById(R.id.order_mark_num);
        // Shows balance and its cash value. Example: Integral "500", IntegralRate "0.01" gives 500
        // × 0.01 = 5.0, shown as "5.0". With no card data a zero line is shown.
        if (mCouponcard.data != null) {
            morder_num.setText("可用" + mCouponcard.data.Integral + "分,可抵￥" + Integer.parseInt(mCouponcard.data.Integral) * Double.parseDouble(mCouponcard.data.IntegralRate) + "元");
        } else {
            morder_num.setText("可用0分,可抵￥0元");
        }
        mOrderToggle = findViewById(R.id.order_tog);

        // Points toggle. On with a usable balance: fills in the whole balance, prices it, then
        // attaches a TextWatcher that reprices on every edit. Off: hides the points row and
        // reprices from coupons only.
        mOrderToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // TogOn follows the switch first and is reset to false in each refusal branch
                // below.
                TogOn = on;
                if (on) {
                    // No card data, or a zero balance while points are allowed ("1"): toast and
                    // points stay off.
                    if (mCouponcard.data == null || mCouponcard.data.Integral.equals("0") && mCouponcard.data.use_integral.equals("1")) {
                        Toast.makeText(OrderActivity.this, "您没有可用积分哦，赶紧去获取吧", Toast.LENGTH_SHORT).show();
                        TogOn = false;
                    } else if (Integer.parseInt(mCouponcard.data.Integral) > 0 && mCouponcard.data.use_integral.equals("1")) {
                        TogOn = true;
                        mdivide.setVisibility(View.GONE);
                        mCouponSelect.setVisibility(View.VISIBLE);
                        // Prefills the whole balance; the TextWatcher added below is not attached
                        // yet during this first setText on the first toggle.
                        morderText.setText(mCouponcard.data.Integral);
                        // Value of the whole balance, e.g. 500 points × 0.01 = 5.0, shown in
                        // mcouponMoney and stored as "card".
                        card_nomal_alone = Integer.parseInt(mCouponcard.data.Integral) * Double.parseDouble(mCouponcard.data.IntegralRate);
                        mcouponMoney.setText("￥" + card_nomal_alone + "元");
                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", mCouponcard.data.Integral);
                        // With no list coupon picked, only points count; a points value above the
                        // price blocks submission.
                        if (item == null) {
                            if (card_nomal_alone - Double.parseDouble(price) > 0) {
                                NotSubmit = true;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + "0");
                            } else {
                                NotSubmit = false;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone) + "");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone) + "");
                            }
                        } else {
                            // With a list coupon in effect the pay amount is price − points −
                            // coupon. A coupon alone above the price shows "￥0" and totalmoney
                            // "0".
                            if (mCouponOn) {
                                if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                                    NotSubmit = true;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                                } else {
                                    // Coupon plus points above the price, e.g. price 100, coupon
                                    // 20, points 90: 20 − 100 + 90 = 10 > 0, so "￥0" and
                                    // NotSubmit; totalmoney is left as stored since submission is
                                    // blocked. With points 5 the result is "￥75.0".
                                    if (Double.parseDouble(item.price) - Double.parseDouble(price) + card_nomal_alone > 0) {
                                        NotSubmit = true;
                                        mpayTrueNumber.setText("￥" + "0");
                                    } else {
                                        NotSubmit = false;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone - Double.parseDouble(item.price)) + "");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone - Double.parseDouble(item.price)) + "");
                                    }
                                }
                            } else {
                                if (card_nomal_alone - Double.parseDouble(price) > 0) {
                                    NotSubmit = true;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + "0");
                                } else {
                                    NotSubmit = false;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone) + "");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone) + "");
                                }
                            }
                        }
                        // Runs after the block above, so when the added-coupon list is in use its
                        // label and totalmoney overwrite what the list-coupon pass produced.
                        if (isAddListview) {
                            if (additem == null) {
                                if (card_nomal_alone - Double.parseDouble(price) > 0) {
                                    NotSubmit = true;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + "0");
                                } else {
                                    NotSubmit = false;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone) + "");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone) + "");
                                }
                            } else {
                                if (AddmCouponOn) {
                                    if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                        NotSubmit = true;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                                    } else {
                                        if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) + card_nomal_alone > 0) {
                                            NotSubmit = true;
                                            mpayTrueNumber.setText("￥" + "0");
                                        } else {
                                            NotSubmit = false;
                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                            mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone - Double.parseDouble(additem.data.price)) + "");
                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone - Double.parseDouble(additem.data.price)) + "");
                                        }
                                    }
                                } else {
                                    if (card_nomal_alone - Double.parseDouble(price) > 0) {
                                        NotSubmit = true;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + "0");
                                    } else {
                                        NotSubmit = false;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - card_nomal_alone) + "");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - card_nomal_alone) + "");
                                    }
                                }
                            }
                        }
                        // Reprices on each change of the typed points. Clearing the field from
                        // inside this callback (setText("")) triggers it again with empty text,
                        // which takes the empty-input branch and zeroes the points.
                        morderText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // A leading zero (e.g. "0" or "05") is rejected: toast and clear,
                                // which re-enters this watcher with empty text.
                                if (morderText.getText().toString().startsWith("0")) {
                                    Toast.makeText(OrderActivity.this, "请输入大于等于1的积分", Toast.LENGTH_SHORT).show();
                                    morderText.setText("");
                                }
                                // Only a non-empty amount not starting with "0" is priced here;
                                // everything else falls to the empty-input branch.
                                if (!morderText.getText().toString().isEmpty() && !morderText.getText().toString().startsWith("0")) {
                                    // Compares as doubles against the balance: balance "500" and
                                    // input "600" clears the field and shows a zero points value.
                                    if (Double.parseDouble(morderText.getText().toString()) > Double.parseDouble(mCouponcard.data.Integral)) {
                                        Toast.makeText(OrderActivity.this, "您输入的积分以大于你所拥有的积分,请重新输入", Toast.LENGTH_SHORT).show();
                                        morderText.setText("");
                                        mcouponMoney.setText("￥" + "0.0" + "元");
                                    } else {
                                        // Marks points as user-typed so the coupon handlers use
                                        // change_card_alone from now on.
                                        cardChange = true;
                                        // Input "200" at rate 0.01 gives 2.0, shown by formatNum
                                        // as "2.00"; the typed amount is also stored as "card".
                                        change_card_alone = Integer.parseInt(morderText.getText().toString()) * Double.parseDouble(mCouponcard.data.IntegralRate);
                                        mcouponMoney.setText("￥" + formatNum(change_card_alone) + "元");
                                        morder_num.setText("已用" + morderText.getText().toString() + "积分,可抵￥" + formatNum(change_card_alone) + "元");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", morderText.getText().toString());
                                        // Same pricing as the toggle, but with the typed points
                                        // value; amounts here are shown with two decimals.
                                        if (item == null) {
                                            if (change_card_alone - Double.parseDouble(price) > 0) {
                                                NotSubmit = true;
                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                mpayTrueNumber.setText("￥" + "0");
                                            } else {
                                                NotSubmit = false;
                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone) + "");
                                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone) + "");
                                            }
                                        } else {
                                            // The coupon toggle can leave item set while resetting
                                            // the row tag, so mCouponOn is rebuilt from the tag
                                            // before the coupon is used.
                                            if (oldView != null && oldView.getTag().equals("Click")) {
                                                mCouponOn = true;
                                            } else {
                                                mCouponOn = false;
                                            }
                                            if (mCouponOn) {
                                                if (!morderText.getText().toString().isEmpty()) {
                                                    // A coupon worth more than the price makes the
                                                    // amount "0" on its own; otherwise coupon plus typed
                                                    // points above the price blocks submission.
                                                    if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                                                        NotSubmit = true;
                                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                                        mpayTrueNumber.setText("￥" + "0");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                                                    } else {
                                                        if (Double.parseDouble(item.price) - Double.parseDouble(price) + change_card_alone > 0) {
                                                            NotSubmit = true;
                                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                                            mpayTrueNumber.setText("￥" + "0");
                                                        } else {
                                                            NotSubmit = false;
                                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                                            mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone - Double.parseDouble(item.price)) + "");
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone - Double.parseDouble(item.price)) + "");
                                                        }
                                                    }
                                                } else {
                                                    NotSubmit = false;
                                                    if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                                        mpayTrueNumber.setText("￥" + "0");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                                    } else {
                                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                                        mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(item.price)));
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(item.price))+"");
                                                    }

                                                }

                                            } else {
                                                // No list coupon in effect: typed points alone
                                                // against the price, e.g. price 100, 200 points at
                                                // 0.01 gives "￥98.00".
                                                if (change_card_alone - Double.parseDouble(price) > 0) {
                                                    NotSubmit = true;

                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + "0");
                                                } else {
                                                    NotSubmit = false;
                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone) + "");
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone) + "");
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", morderText.getText().toString());
                                                }
                                            }
                                        }

                                        // Second pass for coupons entered by number, overriding
                                        // the first pass when that list is in use.
                                        if (isAddListview) {
                                            if (additem == null) {
                                                if (change_card_alone - Double.parseDouble(price) > 0) {
                                                    NotSubmit = true;
                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + "0");
                                                } else {
                                                    NotSubmit = false;
                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone) + "");
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone) + "");
                                                }
                                            } else {
                                                // As with oldView, the "AddClick" tag decides
                                                // whether additem still counts.
                                                if (AddOldView != null && AddOldView.getTag().equals("AddClick")) {
                                                    AddmCouponOn = true;
                                                } else {
                                                    AddmCouponOn = false;
                                                }
                                                if (AddmCouponOn) {
                                                    if (!morderText.getText().toString().isEmpty()) {
                                                        if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                                            NotSubmit = true;
                                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                                            mpayTrueNumber.setText("￥" + "0");
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                                                        } else {
                                                            if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) + change_card_alone > 0) {
                                                                NotSubmit = true;
                                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                                mpayTrueNumber.setText("￥" + "0");
                                                            } else {
                                                                NotSubmit = false;
                                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                                mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone - Double.parseDouble(additem.data.price)) + "");
                                                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone - Double.parseDouble(additem.data.price)) + "");
                                                            }
                                                        }
                                                    } else {
                                                        NotSubmit = false;
                                                        if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                                            mpayTrueNumber.setText("￥" + "0");
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                                        } else {
                                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                                            mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(additem.data.price)));
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney",( Double.parseDouble(price) - Double.parseDouble(additem.data.price))+"");
                                                        }

                                                    }

                                                } else {
                                                    // No added coupon in effect: typed points alone
                                                    // against the price, storing the typed amount as
                                                    // "card".
                                                    if (change_card_alone - Double.parseDouble(price) > 0) {
                                                        NotSubmit = true;
                                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                                        mpayTrueNumber.setText("￥" + "0");
                                                    } else {
                                                        NotSubmit = false;
                                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                                        mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - change_card_alone) + "");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", (Double.parseDouble(price) - change_card_alone) + "");
                                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", morderText.getText().toString());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Empty points field: points count as zero, "card" becomes "0"
                                    // and the pay amount falls back to the coupon alone or the
                                    // full price.
                                    morder_num.setText("已用0积分,可抵￥0.0元");
                                    mcouponMoney.setText("￥" + "0.0" + "元");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    if (item == null) {
                                        mpayTrueNumber.setText("￥" + price);
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price))+"");
                                    } else {
                                        // Uses mCouponOn as last set, without re-reading the row
                                        // tag; a coupon above the price gives "0".
                                        if (mCouponOn) {
                                            if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                                                NotSubmit = false;
                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                mpayTrueNumber.setText("￥" + "0");
                                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                            } else {
                                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                                mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(item.price)));
                                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(item.price))+"");
                                            }
                                        } else {
                                            mpayTrueNumber.setText("￥" + price);
                                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", price + "");
                                        }
                                    }

                                    // Added-coupon pass for the empty field; it keys on addCoupon,
                                    // which only the coupon toggle's off branch clears.
                                    if (isAddListview) {
                                        if (additem == null) {
                                            mpayTrueNumber.setText("￥" + price);
                                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price))+"");
                                        } else {
                                            // Example: price 100, added coupon 30 gives "￥70.0"
                                            // and totalmoney "70.0".
                                            if (addCoupon) {
                                                if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                                    NotSubmit = false;
                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + "0");
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                                } else {
                                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                                    mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(additem.data.price)));
                                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney",(Double.parseDouble(price) - Double.parseDouble(additem.data.price))+"" );
                                                }
                                            } else {
                                                mpayTrueNumber.setText("￥" + price);
                                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", price + "");
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else if (mCouponcard.data.use_integral.equals("2") && Double.parseDouble(mCouponcard.data.Integral) > 0) {
                    	// Balance exists but use_integral is "2": points are refused for this
                    	// product and TogOn is reset.
                    	TogOn = false;
                        Toast.makeText(OrderActivity.this, "该商品不支持积分兑换", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Points off: submission is unblocked and the points row hidden; the amount is
                    // recomputed from coupons alone, storing "card" as "0".
                    NotSubmit = false;
                    TogOn = false;
                    mCouponSelect.setVisibility(View.GONE);
                    mdivide.setVisibility(View.VISIBLE);
                    if (item == null) {
                        mpayTrueNumber.setText("￥" + price);
                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                    } else {
                        // Re-derives whether the list coupon is still in effect from its row tag,
                        // as elsewhere.
                        if (oldView != null && oldView.getTag().equals("Click")) {
                            mCouponOn = true;
                        } else {
                            mCouponOn = false;
                        }
                        if (mCouponOn) {
                            // Coupon only: e.g. price 100, coupon 20 gives "￥80.0"; a coupon above
                            // the price gives "￥0".
                            if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + "0");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                            } else {
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(item.price)));
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(item.price))+"");
                            }
                        } else {
                            mpayTrueNumber.setText("￥" + price);
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", price + "");
                        }
                    }
                    // When the added-coupon list is in use this pass runs last and decides the
                    // shown amount.
                    if (isAddListview) {
                        if (additem == null) {
                            mpayTrueNumber.setText("￥" + price);
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                        } else {
                            if (AddOldView != null && AddOldView.getTag().equals("AddClick")) {
                                AddmCouponOn = true;
                            } else {
                                AddmCouponOn = false;
                            }
                            if (AddmCouponOn) {
                                if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "totalmoney", "0");
                                } else {
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(additem.data.price)));
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(additem.data.price))+"");
                                }
                            } else {
                                mpayTrueNumber.setText("￥" + price);
                                SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", price + "");
                            }
                        }
                    }
                }

            }
        });

        mCouponLinear = findViewById(R.id.coupon_card_layout);

        timeTextView = findViewById(R.id.order_time_selected_textview);

        mcoupon_listview = findViewById(R.id.coupon_card_list);

        // Without card data an empty list is used, so the adapter and AddCouponTask's add still
        // have a list to work on.
        mCouponlist = mCouponcard.data != null ? mCouponcard.data.CouponList : new ArrayList<CouponCard.Data.COUPONLIST>();
        mOrderClassifyAdapter = new OrderClassifyAdapter(mCouponlist, this);
        mcoupon_listview.setAdapter(mOrderClassifyAdapter);

        // Called after the adapter is set, and again in AddCouponTask after rows are added, so it
        // measures the current rows.
        Utility.setListViewHeightBasedOnChildren(mcoupon_listview);
        // Choosing a card coupon: moves the selected icon to this row, tags it "Click", shows the
        // coupon's value, stores its number as CouponNum and reprices according to TogOn and
        // cardChange.
        mcoupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderClassifyAdapter = (OrderClassifyAdapter) parent.getAdapter();
                item = (CouponCard.Data.COUPONLIST) orderClassifyAdapter.getItem(position);
                // Only one row is shown selected at a time: the previous row's icon is reset
                // before this one is marked.
                if (oldView != null) {
                    ImageView iv = oldView.findViewById(R.id.coupon_img);
                    iv.setBackground(getResources().getDrawable(R.drawable.ic_icon_unselected));
                }
                oldView = view;
                oldView.setTag("Click");
                ImageView iv = view.findViewById(R.id.coupon_img);
                iv.setBackground(getResources().getDrawable(R.drawable.ic_icon_selected));
                mCouponLinear.setVisibility(View.VISIBLE);
                mrightText.setVisibility(View.VISIBLE);
                mrightText.setText(item.price + "元抵用券");
                mCouponNum = item.coupon_num;
                // This number is what submitOrder sends as the coupon; it is reset to "0" only by
                // the coupon toggle's off branch.
                SharedPreferencesUtil.saveStringData(OrderActivity.this, "CouponNum", mCouponNum);
                mpayTrueNumber.setVisibility(View.VISIBLE);
                // Points off. Example: price 100, coupon 20 gives "￥80.0" and totalmoney "80.0";
                // coupon 120 gives "￥0" and totalmoney "0". NotSubmit is not changed here.
                if (TogOn == false) {
                    if (Double.parseDouble(price) - Double.parseDouble(item.price) >= 0) {
                        mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(item.price)));
                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(item.price))+"");
                    } else {
                        mpayTrueNumber.setText("￥" + "0");
                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                    }
                } else if (TogOn == true && cardChange == false) {
                    // Points at full balance: coupon above the price gives "0"; otherwise coupon +
                    // points above the price, e.g. 20 + 90 against 100, shows "￥0" and blocks
                    // submission, while 20 + 5 gives "￥75.0".
                    if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                        NotSubmit = true;
                        mpayTrueNumber.setVisibility(View.VISIBLE);
                        mpayTrueNumber.setText("￥" + "0");
                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                    } else {
                        if (Double.parseDouble(item.price) + card_nomal_alone - Double.parseDouble(price) > 0) {
                            NotSubmit = true;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                        } else {
                            NotSubmit = false;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(item.price) - card_nomal_alone) + "");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney",(Double.parseDouble(price) - Double.parseDouble(item.price) - card_nomal_alone)+"" );
                        }
                    }
                } else if (TogOn == true && cardChange == true) {
                    // Typed points: a non-empty field uses change_card_alone with the same rules;
                    // an empty field prices the coupon alone and keeps submission allowed.
                    if (!morderText.getText().toString().isEmpty()) {
                        if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                            NotSubmit = true;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                        } else {
                            if (Double.parseDouble(item.price) + change_card_alone - Double.parseDouble(price) > 0) {
                                NotSubmit = true;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + "0");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                            } else {
                                NotSubmit = false;
                                mpayTrueNumber.setVisibility(View.VISIBLE);
                                mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - Double.parseDouble(item.price) - change_card_alone) + "");
                                SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(item.price) - change_card_alone)+"");
                            }
                        }

                    } else {
                        if (Double.parseDouble(item.price) - Double.parseDouble(price) > 0) {
                            NotSubmit = false;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                        } else {
                            NotSubmit = false;
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - Double.parseDouble(item.price)) + "");
                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney",(Double.parseDouble(price) - Double.parseDouble(item.price))+"");
                        }
                    }
                }

            }
        });

        remarkEdt = findViewById(R.id.oreder_remark_editText);

        // The order button goes through onClick, which checks login and NotSubmit before
        // submitOrder.
        Button orderBtn = findViewById(R.id.order_btn);
        orderBtn.setOnClickListener(this);
        promptview = findViewById(R.id.promptview);

    }

    /**
     * Builds the two pay options; ids "1" and "2" are what submitOrder sends as pay_type, and the
     * first (Alipay) starts selected.
     */
    private ArrayList<PayTypeItem> getPayTypeList() {
        ArrayList<PayTypeItem> payTypeList = new ArrayList<PayTypeItem>();

        PayTypeItem aliItem = new PayTypeItem();
        aliItem.setId("1");
        aliItem.setSelected(true);
        aliItem.setTitle("支付方式：");
        aliItem.setSubTitle("支付宝");

        PayTypeItem wxItem = new PayTypeItem();
        wxItem.setId("2");
        wxItem.setSelected(false);
        wxItem.setTitle("支付方式：");
        wxItem.setSubTitle("微信支付");

        payTypeList.add(aliItem);
        payTypeList.add(wxItem);

        return payTypeList;
    }

    /**
     * Integer division truncates before Math.round, e.g. width 1080 px and a 60 px margin give
     * 1020 / 3 = 340 px.
     */
    private int getBannerImgHeight() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = DipConvertUtil.dip2px(this, 20);
        return Math.round((width - margin) / 3);
    }

    /**
     * Every click first requires a logged-in user; otherwise LoginActivity opens and nothing else
     * happens.
     */
    @Override
    public void onClick(View v) {
        if (!AppContext.getInstance().isLogin()) {
            Intent loginIntent = new Intent(OrderActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            switch (v.getId()) {
                // Coupon-number button: an empty field shows a toast; a number equal to the last
                // one entered is refused and the field cleared.
                case R.id.coupon_bt:
                    if (mAddEdit.getText().toString().length() != 0) {
                        String couponNum = mAddEdit.getText().toString();
                        // The new number is stored before the request is sent, so onError can
                        // reset it to "" and the same number can be retried after a network
                        // failure.
                        if (((String) UIUtils.deserialization("AddCouponNum")).equals(couponNum)) {
                            Toast.makeText(this, "此号码与上次输的一致，请重新输入", Toast.LENGTH_SHORT).show();
                            mAddEdit.setText("");
                            UIUtils.serialization("AddCouponNum", couponNum);
                        } else {
                            UIUtils.serialization("AddCouponNum", couponNum);
                            mRequest.addRequest(new DetailsRequest.AddCouponRequest(couponNum), new AddCouponTask());
                        }
                    } else {
                        Toast.makeText(this, "请输入您要使用的优惠券", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.order_car_layout:
                    // Request code 1 is handled in onActivityResult, which reads the chosen garage
                    // item.
                    Intent carIntent = new Intent(this, GarageActivity.class);
                    carIntent.putExtra("garage_key", "add");
                    startActivityForResult(carIntent, 1);
                    break;
                case R.id.order_store_layout://点击跳转门店
                    // Choosing the store path clears the time label, since a time picked for
                    // another location type no longer applies; the flags are set before the picker
                    // returns, so cancelling still leaves them.
                    isStore = true;
                    isDoor = false;
                    timeTextView.setText("");
                    Intent storeIntent = new Intent(this, StoreActivity.class);
                    storeIntent.putExtra("gId", detailsId);
                    startActivityForResult(storeIntent, 2);
                    break;

                case R.id.order_time_layout:
                    // isStore is set by both location pickers, so it means a location path was
                    // opened; isDoor sends the address path to Time2Activity and the store path to
                    // TimeActivity with the store id.
                    if (!isStore) {
                        Toast.makeText(OrderActivity.this, "请先选择安装的地址哦，亲!", Toast.LENGTH_SHORT).show();
                    } else if (isDoor) {
                        Intent timeIntent = new Intent(this, Time2Activity.class);
                        startActivityForResult(timeIntent, 3);
                    } else {
                        Intent timeIntent = new Intent(this, TimeActivity.class);
                        timeIntent.putExtra("StoreId", storeId);
                        startActivityForResult(timeIntent, 3);
                    }

                    break;
                case R.id.order_btn:
                    // NotSubmit is set whenever points make the total exceed the price; the order
                    // is then not sent and a toast asks for a smaller amount.
                    if (!this.NotSubmit) {
                        submitOrder();
                    } else {
                        Toast.makeText(this, "积分抵扣金额超出该商品价格，请输入合适的抵扣金额！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.order_plant_layout://点击跳转地址
                    // Choosing the address path sets both flags, so the time picker used will be
                    // Time2Activity; request code 7 returns the address.
                    isStore = true;
                    isDoor = true;
                    timeTextView.setText("");
                    Intent addressIntent = new Intent(this, AddressActivity.class);
                    startActivityForResult(addressIntent, 7);
                    break;

            }
        }

    }

    /**
     * Two-decimal text for amounts, e.g. 94.5 gives "94.50" and 2 gives "2.00"; branches that skip
     * it show Double's own text such as "95.0".
     */
    public String formatNum(double numb) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(numb);

    }

    /**
     * Inflates the coupon-number row at the top of mAddCoupon and wires its button to onClick;
     * guarded by addCoupon so repeated toggling does not add more rows.
     */
    public void initAddview() {
        if (addCoupon) {
            maddview = View.inflate(this, R.layout.add_coupon_layout, null);
            mAddCoupon.addView(maddview, 0);
            mAddEdit = maddview.findViewById(R.id.coupon_ed);
            mAddButton = maddview.findViewById(R.id.coupon_bt);
            mAddButton.setOnClickListener(this);
        }
    }

    /**
     * Only RESULT_OK results are handled, and each case expects a non-null data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A null garage item leaves the previous car choice; otherwise its id becomes
                    // the order's car id and verifyBaseInfo stops asking for a car.
                    GarageItem garageItem = (GarageItem) data.getSerializableExtra("garageItem");
                    if (garageItem != null) {
                        if (!TextUtils.isEmpty(garageItem.getColor_img())) {
                            Picasso.with(this).load(garageItem.getColor_img()).into(carColorImg);
                        }
                        garageId = garageItem.getId();
                        carBrand.setText(garageItem.getCar_style());
                        DebugLog.i(TAG, "GARAGE ： garageId　：　" + garageItem.getId());
                        DebugLog.i(TAG, "GARAGE： garageName　：　" + garageItem.getCar_style());
                    }
                    break;
                case 2:
                    // A non-empty store id selects the store path: it becomes typeId, the address
                    // is dropped and only the store icon is selected, which makes submitOrder use
                    // order type "1".
                    storeId = data.getStringExtra("storeId");
                    String storeName = data.getStringExtra("storeName");
                    if (!TextUtils.isEmpty(storeId)) {
                        typeId = storeId;
                        storeTypeImg.setSelected(true);
                        plantTypeImg.setSelected(false);
                        address = null;
                        storeContentTV.setText("(" + storeName + ")");
                        plantContentTV.setText("");
                    }
                    break;
                case 3:
                    // Date, time and slot id are kept separately; only the time is shown, and all
                    // three are sent with the order.
                    date = data.getStringExtra("selectDate");
                    time = data.getStringExtra("selectTime");
                    calId = data.getStringExtra("selectCalId");
                    timeTextView.setText(time);
                    
                    break;
                case 7:
                    // An empty address only deselects the address icon; a non-empty one clears
                    // typeId and selects the address path, making submitOrder use order type "2".
                    address = data.getStringExtra("address");

                    if (TextUtils.isEmpty(address)) {
                        plantTypeImg.setSelected(false);
                        plantContentTV.setText("");
                    } else {
                        typeId = null;
                        storeTypeImg.setSelected(false);
                        plantTypeImg.setSelected(true);
                        storeContentTV.setText("");
                        plantContentTV.setText("(" + address + ")");
                    }
                    break;
            }
        }
    }

    /**
     * Submit order to server
     */
    private void submitOrder() {
        // Re-reads the logged-in user and writes the typed name and phone onto it before
        // validation.
        String userId = AppContext.getInstance().getLoginUserId();
        user = AppContext.getInstance().getLoginUser();
        String name = nameEdt.getText().toString();
        user.setR_name(name);
        String phone = phoneEdt.getText().toString();
        user.setPhone(phone);
        // Order type follows the location icons: "2" when the address icon is selected, otherwise
        // "1".
        final String plantType = plantTypeImg.isSelected() ? "2" : "1";
        PayTypeItem payTypeItem = (PayTypeItem) mUIMultiListView.getCurItem();
        // Falls back to pay type "1" when the list has no current item.
        final String payType = payTypeItem != null ? payTypeItem.getId() : "1";

        if (TextUtils.isEmpty(userId)) {
            AppUtils.loginToActivity(this);
        } else if (verifyBaseInfo(name, phone, plantType)) {
            // The order's location id is the address text for type "2" and the store id for type
            // "1".
            String order_type_id = plantTypeImg.isSelected() ? address : typeId;
            SubmitOrderItem item = new SubmitOrderItem();
            // A non-empty sub-product id takes precedence over the product id.
            item.setG_id(TextUtils.isEmpty(detailsSubId) ? detailsId : detailsSubId);
            item.setOrder_mark(remarkEdt.getText().toString());
            item.setOrder_type(plantType);
            item.setOrder_type_id(order_type_id);
            item.setPay_type(payType);
            // Total price stays the list price; the discounted amount goes separately from the
            // "totalmoney" preference.
            item.setTotal_price(price);
            item.setU_car_id(garageId);
            item.setU_name(name);
            item.setU_phone(phone);
            item.setUser_id(userId);
            item.setOrder_use_time(time);
            item.setOrder_do_day(date);
            item.setOrder_do_time_id(calId);
            // Loading state is cleared by showContent in each OrderHandleTask outcome.
            promptview.showLoading();
            // Sends the amount to pay, coupon number and points used as stored by the pricing
            // handlers, each defaulting to "0".
            mRequest.addRequest(new DetailsRequest.SubmitOrderRequest(item, SharedPreferencesUtil.getStringData(this, "totalmoney", "0"), SharedPreferencesUtil.getStringData(this, "CouponNum", "0"),SharedPreferencesUtil.getStringData(this, "card", "0")), new OrderHandleTask());
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure; returns true only when all
     * pass.
     */
    private boolean verifyBaseInfo(String name, String phone, String plantType) {
        boolean result = false;

        if (TextUtils.isEmpty(name)) {
            Toaster.show(this, "用户名称不能为空。");
        } else if (TextUtils.isEmpty(phone)) {
            Toaster.show(this, R.string.login_accoutn_hint);
        } else if (!phone.matches("[1][3-9]\\d{9}")) {
            Toaster.show(this, R.string.register_phone_error);
        } else if (plantType.equals("1") && TextUtils.isEmpty(typeId)) {
            Toaster.show(this, "请选择门店");
        } else if (TextUtils.isEmpty(this.time)) {
            Toaster.show(this, "请选择服务时间");
        }else if (TextUtils.isEmpty(garageId)) {
            Toaster.show(this, "请选择车型");
        }else if (timeTextView.getText().equals("")) {
            Toaster.show(this,"请选择上门/预约时间");
        } else {
            result = true;
        }

        return result;

    }

    /**
     * Parses the order response and either hands off to payment or reports the server message or a
     * network error.
     */
    private class OrderHandleTask extends RequestCallback<String, ApiResult<OrderBackInfo>> {

        /**
         * Parses once generically; when the call succeeded and the returned total is not "0.00"
         * the response is parsed again with DetailsModel.parserOrderInfo, otherwise the first
         * result is returned.
         */
        @Override
        public ApiResult<OrderBackInfo> doInBackground(String response) {
            ApiResult<OrderBackInfo> info = ApiResult.parserObject(OrderBackInfo.class, response);
            if (info.isSuccess() && !info.getData().getData().getTotal_price().equals("0.00")) {
                return DetailsModel.parserOrderInfo(response);
            }
            return info;
        }

        /**
         * Success saves name and phone under "r_name" and "phone" for later prefill, then opens
         * AliPayActivity with the order info and "paysuccess" set to "2".
         */
        @Override
        public void onPostExecute(ApiResult<OrderBackInfo> result) {
            if (result.isSuccess()) {
                OrderBackInfo info = result.getData().getData();
                SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(OrderActivity.this);
                spHelper.putStringValue("r_name", nameEdt.getText().toString());
                spHelper.putStringValue("phone", phoneEdt.getText().toString());

                Intent intent = new Intent(OrderActivity.this, AliPayActivity.class);
                intent.putExtra("orderBackInfo", info);
                intent.putExtra("paysuccess","2");
                startActivity(intent);
                promptview.showContent();

                // Closing this screen after starting payment keeps the back stack from returning
                // to the submitted form.
                OrderActivity.this.finish();
            } else {
                Toaster.show(OrderActivity.this, result.getMessage());
                DebugLog.d(TAG, "order fail : " + result.getMessage());
                promptview.showContent();
            }
        }

        /**
         * Network failure: logs, shows a connectivity toast and clears the loading state so the
         * user can retry.
         */
        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            DebugLog.w(TAG, "order error : " + error.getLocalizedMessage());
            Toaster.show(OrderActivity.this, "请检查网络状态.");
            promptview.showContent();
        }

    }

    /**
     * Validates a coupon number with the server and files a valid coupon into whichever list is in
     * use.
     */
    private class AddCouponTask extends RequestCallback<String, AddCouponInfo> {
        @Override
        public AddCouponInfo doInBackground(String json) {
            // Maps the raw JSON straight onto AddCouponInfo with Gson.
            return new Gson().fromJson(json, AddCouponInfo.class);
        }

        @Override
        public void onPostExecute(AddCouponInfo result) {
            // Code "0" means the coupon is valid; any other code shows the server's msg, and the
            // stored last number stays, so re-entering it triggers the duplicate warning.
            if (result.code.equals("0")) {
                // Toggles the soft keyboard with HIDE_NOT_ALWAYS and clears the field once the
                // number is accepted.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mAddEdit.setText("");
                Toast.makeText(OrderActivity.this, "优惠券验证成功", Toast.LENGTH_SHORT).show();
                // Card's coupon list not in effect: the coupon goes into mAddList and the
                // added-coupon list is rebuilt with a new adapter and click listener on each
                // success.
                if (!mCouponOn) {//未开启已有的优惠券
                    mAddList.add(result);
                    mAddLinearLayout.setVisibility(View.VISIBLE);
                    mAddCouponAdapter = new CouponAddAdapter(mAddList, OrderActivity.this);
                    mAddListView.setAdapter(mAddCouponAdapter);
                    // Height is recomputed after the adapter changes so every added coupon row is
                    // visible.
                    Utility.setListViewHeightBasedOnChildren(mAddListView);
                    mAddCouponAdapter.notifyDataSetChanged();
                    // Selecting an added coupon mirrors the card-list handler, but uses
                    // additem.data.price, tags the row "AddClick" and stores the added coupon's
                    // number.
                    mAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mAddCouponAdapter = (CouponAddAdapter) parent.getAdapter();
                            additem = (AddCouponInfo) mAddCouponAdapter.getItem(position);
                            if (AddOldView != null) {
                                ImageView iv = AddOldView.findViewById(R.id.coupon_img);
                                iv.setBackground(getResources().getDrawable(R.drawable.ic_icon_unselected));
                            }
                            AddOldView = view;
                            // The "AddClick" tag is what the points handlers check before counting
                            // additem.
                            AddOldView.setTag("AddClick");
                            ImageView iv = view.findViewById(R.id.coupon_img);
                            iv.setBackground(getResources().getDrawable(R.drawable.ic_icon_selected));
                            mCouponLinear.setVisibility(View.VISIBLE);

                            mrightText.setVisibility(View.VISIBLE);
                            mrightText.setText(additem.data.price + "元抵用券");
                            mCouponNum = additem.data.coupon_num;
                            SharedPreferencesUtil.saveStringData(OrderActivity.this, "CouponNum", mCouponNum);
                            mpayTrueNumber.setVisibility(View.VISIBLE);
                            // Points off. Example: price 100, added coupon 30 gives "￥70.0";
                            // coupon 150 gives "￥0" and totalmoney "0".
                            if (TogOn == false) {
                                if (Double.parseDouble(price) - Double.parseDouble(additem.data.price) >= 0) {
                                    mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(additem.data.price)));
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney",(Double.parseDouble(price) - Double.parseDouble(additem.data.price))+"" );
                                } else {
                                    mpayTrueNumber.setText("￥" + "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                }
                            } else if (TogOn == true && cardChange == false) {
                                // Points at full balance: coupon above the price gives "0"; coupon
                                // + points above the price shows "￥0" and blocks submission;
                                // otherwise price − coupon − points.
                                if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                    NotSubmit = true;
                                    mpayTrueNumber.setVisibility(View.VISIBLE);
                                    mpayTrueNumber.setText("￥" + "0");
                                    SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                } else {
                                    if (Double.parseDouble(additem.data.price) + card_nomal_alone - Double.parseDouble(price) > 0) {
                                        NotSubmit = true;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                    } else {
                                        NotSubmit = false;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + (Double.parseDouble(price) - Double.parseDouble(additem.data.price) - card_nomal_alone) + "");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(additem.data.price) - card_nomal_alone)+"");
                                    }
                                }
                            } else if (TogOn == true && cardChange == true) {
                                // Typed points: a non-empty field uses change_card_alone with the
                                // same rules; an empty field prices the coupon alone and keeps
                                // submission allowed.
                                if (!morderText.getText().toString().isEmpty()) {
                                    if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                        NotSubmit = true;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    } else {
                                        if (Double.parseDouble(additem.data.price) + change_card_alone - Double.parseDouble(price) > 0) {
                                            NotSubmit = true;
                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                            mpayTrueNumber.setText("￥" + "0");
                                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                        } else {
                                            NotSubmit = false;
                                            mpayTrueNumber.setVisibility(View.VISIBLE);
                                            mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - Double.parseDouble(additem.data.price) - change_card_alone) + "");
                                            SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", (Double.parseDouble(price) - Double.parseDouble(additem.data.price) - change_card_alone)+"");
                                        }
                                    }
                                } else {
                                    if (Double.parseDouble(additem.data.price) - Double.parseDouble(price) > 0) {
                                        NotSubmit = false;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney", "0");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this, "card", "0");
                                    } else {
                                        NotSubmit = false;
                                        mpayTrueNumber.setVisibility(View.VISIBLE);
                                        mpayTrueNumber.setText("￥" + formatNum(Double.parseDouble(price) - Double.parseDouble(additem.data.price)) + "");
                                        SharedPreferencesUtil.saveStringData(OrderActivity.this,  "totalmoney",(Double.parseDouble(price) - Double.parseDouble(additem.data.price))+"" );
                                    }
                                }
                            }
                        }
                    });
                } else {//开启
                    // Card's coupon list in use: the validated coupon joins mCouponlist, which is
                    // the list behind mOrderClassifyAdapter.
                    mCouponlist.add(result.data);
                    Utility.setListViewHeightBasedOnChildren(mcoupon_listview);
                    mOrderClassifyAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(OrderActivity.this, result.msg, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Resets the stored last number so the failed number is not treated as a duplicate on
         * retry.
         */
        @Override
        public void onError(VolleyError error) {
            super.onError(error);
            UIUtils.serialization("AddCouponNum", "");
            Toaster.show(OrderActivity.this, "请检查网络状态.");
        }
    }

}
