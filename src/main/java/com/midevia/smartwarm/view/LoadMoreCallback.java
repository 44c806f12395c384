package com.midevia.smartwarm.view;

/**
 * {@link LoadMoreListView}列表滚动到底部加载更多时的回调
 */
public interface LoadMoreCallback {

	/**
	 * 到列表底部，应自行去加载更多
	 */
	public void onLoadMore();
}
