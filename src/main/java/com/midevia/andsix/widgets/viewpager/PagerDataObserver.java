/*
 * Sends both change and invalidation notifications to the owning VerticalViewPager's
 * dataSetChanged, handling them the same way.
 */
package com.midevia.andsix.widgets.viewpager;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	final VerticalViewPager pager;

	PagerDataObserver(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
