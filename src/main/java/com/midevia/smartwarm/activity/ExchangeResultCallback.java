/*
 * Handles the server's reply to a coupon exchange and tells the user the outcome on
 * RankingActivity. A transport failure only hides the progress indicator. An error code shows a
 * failure dialog with an empty body. A parsed reply is routed by its code: success, forced
 * re-login, or failure with the server's message.
 */
package com.midevia.smartwarm.activity;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.BaseInfo;

/**
 * 兑换结果返回回调器
 */
class ExchangeResultCallback implements ObjectCallback<BaseInfo> {

	final RankingActivity activity;
	
	ExchangeResultCallback(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		activity.showMessageDialog(activity.getString(R.string.exchange_fail), "");
	}

	@Override
	public void onSuccess(BaseInfo object) {
		// A null reply is ignored, so no dialog is shown and the user gets no feedback.
		if (object != null) {
			if (object.code == 200) { // UID有效，该用户已经登录
				activity.showMessageDialog(activity.getString(R.string.exchange_succ), activity.getString(R.string.gain_coupons));
			}else if (object.code == 404) {  // 该用户ID无效，强制重新登录
				activity.forceRelogin();
			} else {
				// Any other code, such as 500, shows the failure title with the server's own msg
				// text as the body.
				activity.showMessageDialog(activity.getString(R.string.exchange_fail), object.msg);
			}
		}
	}

}
