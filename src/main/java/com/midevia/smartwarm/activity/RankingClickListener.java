/*
 * Sends each RankingActivity control to its action: leave, share a capture of the ranking list,
 * sign in, open point exchange, open the coupon list, or switch which ranking is shown.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

/**
 * 排行榜点击事件监听器
 */
class RankingClickListener implements View.OnClickListener {

	final RankingActivity activity;
	
	RankingClickListener(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {  // 返回主界面
			activity.finish();
		}else if (v == activity.shareButton) {  // 分享运动汇总
			activity.captureAndShare(activity.listItemLayout);
		} else if (v == activity.signText) {  // 签到
			activity.signIn();
		} else if (v == activity.exchangeText) {  // 兑换优惠
			// Exchange starts by fetching the exchange options. ScoreConfigResultCallback then
			// opens the choice dialog.
			activity.loadPointsInfo();
		} else if (v == activity.myCouponText) { // 进入优惠券列表
			activity.startActivity(MyCouponsActivity.createIntent(activity));
		} else if (v == activity.calorieLayout) { // 切换到消耗汇总
			activity.calorieLine.setVisibility(View.VISIBLE);
    		activity.bodyScoreLine.setVisibility(View.INVISIBLE);
    		activity.loadRankingData("2");
		} else if (v == activity.bodyScoreLayout) { // 切换到综合评分汇总
			activity.calorieLine.setVisibility(View.INVISIBLE);
    		activity.bodyScoreLine.setVisibility(View.VISIBLE);
    		activity.loadRankingData("1");
		}
	}

}
