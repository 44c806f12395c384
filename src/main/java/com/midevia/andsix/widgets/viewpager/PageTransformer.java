/*
 * Hook that receives each page view with a float position so it can adjust that view.
 */
package com.midevia.andsix.widgets.viewpager;

import android.view.View;

public interface PageTransformer {
	void transformPage(View view, float position);
}
