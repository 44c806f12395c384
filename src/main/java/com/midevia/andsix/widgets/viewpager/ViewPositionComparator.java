/*
 * Sorts child views so that non-decor views come first and each group is ordered by childIndex;
 * every child must carry this package's LayoutParams, or the cast fails.
 */
package com.midevia.andsix.widgets.viewpager;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	@Override
	public int compare(View lhs, View rhs) {
		LayoutParams llp = (LayoutParams) lhs.getLayoutParams();
		LayoutParams rlp = (LayoutParams) rhs.getLayoutParams();

		if (llp.isDecor != rlp.isDecor)
			return llp.isDecor ? 1 : -1;
		
		return llp.childIndex - rlp.childIndex;
	}
}
