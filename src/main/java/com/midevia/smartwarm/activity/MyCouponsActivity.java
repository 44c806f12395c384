/*
 * Lists the user's coupons. onCreate builds an empty list and a CouponAdapter over it, binds the
 * adapter to the ListView, then shows progress and starts fetchCoupons with a new
 * MyCouponsResultCallback. onDestroy cancels that request. The back button goes to
 * MyCouponsCloseListener.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.adapter.CouponAdapter;
import com.midevia.smartwarm.api.UserApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.CouponsInfo.CouponsItemInfo;

import java.util.ArrayList;

/**
 * 我的优惠券列表界面
 * 
 */
public class MyCouponsActivity extends ShareCaptureActivity {
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCouponsActivity.class);
        return intent;
    }

    private ImageView backButton;
    private ListView couponListView;

    /**
     * Api.
     */
    private UserApi couponLoader;

    /**
     * 优惠券列表.
     */
    ArrayList<CouponsItemInfo> coupons;
    CouponAdapter couponAdapter;

    private void initData() {
        couponLoader = new UserApi();
        coupons = new ArrayList<CouponsItemInfo>();
        // The adapter must exist before initViews, which attaches it to the ListView.
        couponAdapter = new CouponAdapter(this, coupons);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_my_coupons_back);
        backButton.setOnClickListener(clickListener);
        couponListView = (ListView)findViewById(R.id.lv_my_coupons_coupons);
        couponListView.setAdapter(couponAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        initData();
        loadCoupons();
    }

    /**
     * 获取用户优惠券
     */
    private void loadCoupons() {
        // 开始进度提示
        if (couponLoader == null) {
            // Recreates the loader if it is absent, so loadCoupons does not depend on initData
            // having run first.
            couponLoader = new UserApi();
        }
        
        showProgress(true);
        // Each call gets its own callback object holding this activity.
        couponLoader.fetchCoupons(this, new MyCouponsResultCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending coupon request before the activity is torn down.
        if (couponLoader != null) {
            couponLoader.cancelCoupons();
        }

        super.onDestroy();
    }

    private View.OnClickListener clickListener = new MyCouponsCloseListener(this);
}
