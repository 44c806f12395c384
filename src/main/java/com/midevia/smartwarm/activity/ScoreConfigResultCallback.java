/*
 * Handles the reply listing the point-exchange options. Code 200 hands the options to
 * RankingActivity to show as a choice dialog. Code 404 forces re-login, and other codes toast the
 * server's msg. A transport failure hides the progress indicator. An error code or a null reply
 * shows a fetch-failed toast.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.ScoreConfigInfo;

/**
 * 获取积分兑换配置返回回调器
 */
class ScoreConfigResultCallback implements ObjectCallback<ScoreConfigInfo> {

	final RankingActivity activity;
	
	ScoreConfigResultCallback(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.get_score_config_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ScoreConfigInfo object) {
		if (object != null) {
			if (object.code == 200) { // UID有效，该用户已经登录
				// results goes on to showExchangeDialog and, from there, to
				// ScoreConfigItemClickListener. Its order fixes which exchange type each row
				// starts.
				activity.showExchangeDialog(object.results);
			}
			else if (object.code == 404) {  // 该用户ID无效，强制重新登录
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, object.msg, Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(activity, activity.getString(R.string.get_score_config_fail), Toast.LENGTH_SHORT).show();
		}
	}

}
