/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem adds the view at the position
 * to the container and returns that view as the page key.
 */
package com.midevia.andsix.widgets.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewListAdapter(ArrayList<View> viewList) {
		views = viewList;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity check is enough because instantiateItem returns the view itself.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));

		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the view up by position in the list rather than using the passed object.
		container.removeView(views.get(position));
	}
	
	/**
	 * Every page takes the full pager width.
	 */
	public float getPageWidth(int position) {
		return 1.0f;
	}	
}
