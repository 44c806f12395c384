/*
 * Paints one anti-aliased line in the white color resource from the top to the bottom of
 * GenderActivity's genderLayout, with a new Paint on each draw. Alpha and color filter calls are
 * ignored and opacity reports UNKNOWN.
 */
package com.midevia.smartwarm.activity.register;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.ldz.reyangjia.R;
import com.midevia.andsix.util.DisplayUtils;

// Draws a diagonal white line across the gender selector
class GenderDividerDrawable extends Drawable {
	final GenderActivity activity;

	GenderDividerDrawable(GenderActivity a) {
		activity = a;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p=new Paint();
		p.setColor(activity.getResources().getColor(R.color.color_white));
		p.setAntiAlias(true);
		// Both x values come from the first entry of DisplayUtils.getScreenSize with integer
		// division: if that entry is 1080, the line runs from x 648 at y 0 to x 432 at the
		// layout's height.
		canvas.drawLine(DisplayUtils.getScreenSize(activity).get(0)*3/5, 0,DisplayUtils.getScreenSize(activity).get(0)*2/5, DisplayUtils.getViewHeight(activity.genderLayout),p);


	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
