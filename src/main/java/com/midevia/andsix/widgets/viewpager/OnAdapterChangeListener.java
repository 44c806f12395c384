/*
 * Callback that receives both the old and the new ViewListAdapter of an adapter change.
 */
package com.midevia.andsix.widgets.viewpager;

interface OnAdapterChangeListener {
	void onAdapterChanged(ViewListAdapter oldAdapter,
			ViewListAdapter newAdapter);
}
