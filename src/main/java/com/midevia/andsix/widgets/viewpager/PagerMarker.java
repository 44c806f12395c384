/*
 * Declares no methods; it serves only as a type.
 */
package com.midevia.andsix.widgets.viewpager;

interface PagerMarker {
	
}
