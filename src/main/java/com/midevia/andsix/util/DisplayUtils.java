/*
 * Static helpers that read the screen size, convert between pixels and font-scaled units, draw or
 * measure a view, and set margins. Each reads the current DisplayMetrics or view state at the call
 * and keeps nothing.
 */
package com.midevia.andsix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DisplayUtils {

	/**
	 * Width then height of the display, in pixels.
	 */
	public static List<Integer> getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		List<Integer> size = new ArrayList<Integer>();
		size.add(dm.widthPixels);
		size.add(dm.heightPixels);
		return size;
	}

	/**
	 * The view as it is drawn now, at its laid-out size.
	 */
	public static Bitmap captureView(View view) {
		// Needs a laid-out view: a width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static float pxToSp(Context context, float px) {
		// scaledDensity is density times the font scale; for example 42 px at 3.0 gives 14 sp.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * A pixel size scaled by the user's font scale, rounded to whole pixels.
	 */
	public static int scaleDimension(Context context, float px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Dividing scaledDensity by density leaves only the font scale: with density 2 and
		// scaledDensity 2.6, 20 px becomes 26.
		return Math.round(px * dm.scaledDensity / dm.density);
	}

	/**
	 * Only for views whose layout params carry margins; others are left as they are.
	 */
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			view.setLayoutParams(params);
		}
	}

	/**
	 * The height the view asks for when nothing constrains it.
	 */
	public static int measureHeight(View view) {
		// The width is unconstrained as well, so content that would wrap is measured unwrapped.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	public static int getViewHeight(View view) {
		// 0 until the view has been laid out.
		return view.getHeight();
	}
}
