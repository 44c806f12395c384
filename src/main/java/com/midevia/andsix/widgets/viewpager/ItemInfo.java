/*
 * Mutable record pairing an object with its position, a scrolling flag and three float values.
 */
package com.midevia.andsix.widgets.viewpager;

class ItemInfo {
	Object object;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
	float scale;
}
