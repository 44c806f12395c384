/*
 * Builds a ViewPager of image pages from resource ids. Each image is decoded downsampled against
 * the screen width to limit memory. getInstance keeps one shared builder bound to the Context of
 * its first call. createViewPager wraps the pages from createPageViews in a ViewListAdapter. Each
 * page is a RelativeLayout holding a stretched ImageView, and a resource that fails to decode
 * gives a page with no image.
 */
package com.midevia.andsix.widgets.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImagePagerBuilder {
	/**
	 * Created on the first getInstance call; later calls get the same builder whatever Context
	 * they pass.
	 */
	private static ImagePagerBuilder instance;
	private Context context;
	private ViewPager viewPager;

	private ImagePagerBuilder(Context context) {
		this.context = context;
	}

	private int computeSampleSize(int imageWidth, int imageHeight) {
		int scale = 1;
		float windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Example on a 720 px wide screen: a 2000 px image gives ratio 1.39, so scale 2, and a
		// 2400 px image gives 1.67, so scale 4. Any image under 1440 px gives a ratio below 1 and
		// scale 1.
		float ratio = imageWidth / windowWidth / 2;

		int truncated = (int) ratio;
		if (truncated == 0) {
			return 1;
		}
		else {
			// Both branches amount to 2 raised to the ratio rounded half up, so the sample size is
			// always a power of two.
			int rounded = (int) (ratio + 0.5);
			if (truncated == rounded) {
				scale = (int)Math.pow(2, truncated);
			}
			else {
				scale = (int) Math.pow(2, rounded);
			}
		}
		
		return scale;
	}

	private Drawable loadDrawable(int id) {
		Drawable drawable = null;
		Bitmap bitmap = null;
		InputStream is = null;
		
		try {
			is = context.getResources().openRawResource(id);						
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			int sampleSize= computeSampleSize(options.outWidth, options.outHeight);
			
			is = context.getResources().openRawResource(id);	
			// The stream is reopened because the bounds pass consumed it. The second pass decodes
			// at 1/sampleSize of each dimension.
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;										
			// These flags let older platforms reclaim the pixel memory; newer platforms ignore
			// them.
			options.inPurgeable = true;
			options.inInputShareable = true;										
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();								
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
		} finally {
			// Also closes the stream that a failed decode left open.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}

		// An exception or out-of-memory error leaves bitmap null, so null is returned and the page
		// shows nothing.
		if (bitmap != null) {
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	public static ImagePagerBuilder getInstance(Context context) {
		if (instance == null) {
			instance = new ImagePagerBuilder(context);
		}

		return instance;
	}

	/**
	 * Each call creates a new ViewPager and replaces the stored one.
	 */
	public ViewPager createViewPager(int[] resIds) {
		viewPager = new ViewPager(context);

		ArrayList<View> viewList = createPageViews(resIds);
		ViewListAdapter pagerAdapter = new ViewListAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);

		return viewPager;
	}

	public ArrayList<View> createPageViews(int[] resIds) {
		ArrayList<View> pageViews = new ArrayList<View>();

		// One page per id, in array order; resIds must not be null.
		for (int i = 0; i < resIds.length; i++) {
			RelativeLayout container = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(context);
			// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(loadDrawable(resIds[i]));
			container.addView(imageView, layoutParams);

			pageViews.add(container);
		}

		return pageViews;
	}

}
