/*
 * Child layout parameters for VerticalViewPager. The no-argument form fills the parent. The XML
 * form reads gravity from the first entry of VerticalViewPager.LAYOUT_ATTRS, defaulting to
 * Gravity.TOP.
 */
package com.midevia.andsix.widgets.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

public class LayoutParams extends android.view.ViewGroup.LayoutParams {
	/**
	 * ViewPositionComparator sorts children with this set after the others.
	 */
	public boolean isDecor;
	public int gravity;
	int position;
	int childIndex;
	float widthFactor = 0.0f;
	float extraOffset = 0.0f;
	boolean needsMeasure;

	public LayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public LayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				VerticalViewPager.LAYOUT_ATTRS);
		this.gravity = a.getInteger(0, Gravity.TOP);
		a.recycle();
	}
}
