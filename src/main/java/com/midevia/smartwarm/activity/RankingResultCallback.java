/*
 * Refreshes RankingActivity's ranking list from the server's reply. A transport failure hides the
 * progress indicator, and an error code shows a fetch-failed toast. Code 200 with a non-null ranks
 * list replaces the list contents. Code 404 forces re-login. Any other code is ignored.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.RankingInfo;

/**
 * 获取排行榜返回回调器
 */
class RankingResultCallback implements ObjectCallback<RankingInfo> {

	final RankingActivity activity;
	
	RankingResultCallback(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.get_ranking_datas_fail), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onSuccess(RankingInfo object) {
		if (object != null) {
			// A null ranks list with code 200 keeps the previous rows, which avoids clearing the
			// list and then failing on addAll(null).
			if (object.code == 200 && object.ranks != null) { // 该用户已注册
				activity.rankingItems.clear();
				activity.rankingItems.addAll(object.ranks);
				activity.rankingAdapter.notifyDataSetChanged();
			}
			if (object.code == 404) {
				activity.forceRelogin();
			}
		}
	}

}
