/*
 * Updates RankingActivity's point total from the server's score reply. Failures and error codes
 * are ignored, so the previous value stays on screen.
 */
package com.midevia.smartwarm.activity;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.ScoreInfo;
import com.midevia.smartwarm.util.StringUtils;

/**
 * 积分信息返回回调器
 */
class ScoreResultCallback implements ObjectCallback<ScoreInfo> {

	final RankingActivity activity;
	
	ScoreResultCallback(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {}

	@Override
	public void onError(int errno) {}

	@Override
	public void onSuccess(ScoreInfo info) {
		if (info != null) {
			// An empty score with code 200 leaves the text unchanged rather than blanking it. Code
			// 404 forces re-login.
			if (info.code == 200 && ! StringUtils.isEmpty(info.score)) {
				activity.jewelValueText.setText(info.score);
			}
			if (info.code == 404) {
				activity.forceRelogin();
			}
		}
	}

}
