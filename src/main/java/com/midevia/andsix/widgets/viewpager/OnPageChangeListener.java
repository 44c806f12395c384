/*
 * Listener for paging. It reports scroll progress as a position with a fractional and a pixel
 * offset, the newly selected page, and changes of scroll state.
 */
package com.midevia.andsix.widgets.viewpager;

public interface OnPageChangeListener {

	public abstract void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels);

	public abstract void onPageSelected(int position);

	public abstract void onPageScrollStateChanged(int state);
}
