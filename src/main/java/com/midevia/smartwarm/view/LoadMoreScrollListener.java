/*
 * Scroll listener owned by LoadMoreListView: it forwards both events to any user listener, records
 * the latest visible range on the list, and on idle checks whether the last row is visible.
 */
package com.midevia.smartwarm.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.midevia.andsix.util.log.Logger;

class LoadMoreScrollListener implements OnScrollListener {

	final LoadMoreListView listView;

	/* package */LoadMoreScrollListener(LoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Logger.debug("firstVisibleItem-->" + firstVisibleItem);
		Logger.debug("visibleItemCount-->" + visibleItemCount);
		Logger.debug("totalItemCount-->" + totalItemCount);
		if (listView.userScrollListener != null) {
			listView.userScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// These are saved because onScrollStateChanged receives no positions and uses the latest
		// ones.
		listView.firstVisibleItem = firstVisibleItem;
		listView.visibleItemCount = visibleItemCount;
		listView.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.userScrollListener != null) {
			listView.userScrollListener.onScrollStateChanged(view, scrollState);
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 滚动空闲
			// ------------判断列表是否滚动到底部---------------------
			if (listView.firstVisibleItem + listView.visibleItemCount == listView.totalItemCount) {
				listView.showFooter();
				if (listView.loadMoreListener != null) {
					listView.loadMoreListener.onLoadMore();
				}
			}
		}
	}
}
