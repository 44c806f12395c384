/*
 * ListView that shows a footer and asks a LoadMoreCallback for more rows when scrolling stops at
 * the end of the list. Its own LoadMoreScrollListener is installed on the base class.
 * setOnScrollListener only stores the caller's listener, and the installed listener forwards
 * events to it. The three position fields are written on each scroll and read when scrolling goes
 * idle. finishLoading hides the footer again.
 */
package com.midevia.smartwarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.ldz.reyangjia.R;

/**
 * 上拉自动加载更多的ListView
 */
public class LoadMoreListView extends ListView {

	private OnScrollListener scrollListener = new LoadMoreScrollListener(this);

	private View footerView;
	OnScrollListener userScrollListener;
	LoadMoreCallback loadMoreListener;

	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;

	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		footerView = View.inflate(context, R.layout.load_more_footer, null);
		addFooterView(footerView, null, false);
		hideFooter();

		// Calls super, because this class's override only stores the listener.
		super.setOnScrollListener(scrollListener);
	}

	private void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
	}

	public void finishLoading() {
		hideFooter();
	}

	public void setOnLoadMoreListener(LoadMoreCallback listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		userScrollListener = listener;
	}
}
