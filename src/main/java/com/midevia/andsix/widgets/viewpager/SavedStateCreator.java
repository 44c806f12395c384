/*
 * Parcelable creator callbacks for VerticalViewPager.SavedState. createFromParcel rebuilds a state
 * from the parcel with the given class loader, and newArray allocates an array of the requested
 * size.
 */
package com.midevia.andsix.widgets.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
	@Override
	public VerticalViewPager.SavedState createFromParcel(Parcel in,
			ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public VerticalViewPager.SavedState[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
