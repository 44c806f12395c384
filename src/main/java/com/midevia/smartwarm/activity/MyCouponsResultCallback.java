/*
 * Fills MyCouponsActivity's list with the coupons the server returns. A transport failure hides
 * the progress indicator. An error code or a null reply shows a fetch-failed toast. Code 404
 * forces re-login. Any other code toasts the server's msg.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.CouponsInfo;

/**
 * 查询优惠券列表返回结果
 */
class MyCouponsResultCallback implements
		ObjectCallback<CouponsInfo> {

	final MyCouponsActivity activity;

	MyCouponsResultCallback(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.get_my_coupons_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(CouponsInfo object) {
		if (object != null) {
			if (object.code == 200) { // UID有效，该用户已经登录
				// The list is cleared before the reply is added, so each load replaces the
				// contents and never duplicates them. notifyDataSetChanged must follow, or the
				// adapter shows stale rows.
				activity.coupons.clear();
				activity.coupons.addAll(object.coupons);
				activity.couponAdapter.notifyDataSetChanged();
			} else if (object.code == 404) {
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, object.msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.get_my_coupons_fail), Toast.LENGTH_SHORT).show();
		}
	}

}
