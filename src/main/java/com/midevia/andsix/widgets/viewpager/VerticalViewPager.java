/*
 * Lays every child over the full bounds of the pager, each starting at the top left corner.
 */
package com.midevia.andsix.widgets.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the members its pieces use: the layout attributes LayoutParams reads, the refresh that
 * PagerDataObserver triggers and the saved state SavedStateCreator builds.
 */
public class VerticalViewPager extends ViewGroup {

	/**
	 * Attribute array for obtainStyledAttributes; index 0 is layout_gravity.
	 */
	static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };

	public VerticalViewPager(Context context) {
		super(context);
	}

	/**
	 * Lays the pages out again after the adapter's data changed.
	 */
	void dataSetChanged() {
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Positions are relative to the pager, so bounds 0,100 to 480,900 give each child 480
			// by 800 at 0,0.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	public static class SavedState extends View.BaseSavedState {
		/**
		 * Built through ParcelableCompat so SavedStateCreator receives the class loader when state
		 * is restored.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new SavedStateCreator());

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
		}
	}
}
