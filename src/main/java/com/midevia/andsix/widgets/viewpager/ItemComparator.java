/*
 * Orders ItemInfo entries by ascending position; for positions 2 and 5 it returns -3.
 */
package com.midevia.andsix.widgets.viewpager;

import java.util.Comparator;

class ItemComparator implements Comparator<ItemInfo> {

	@Override
	public int compare(ItemInfo ii1, ItemInfo ii2) {
		return ii1.position - ii2.position;
	}
}
