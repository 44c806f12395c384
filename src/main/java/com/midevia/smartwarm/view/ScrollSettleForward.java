/*
 * Posted when the wheel stops more than half a row past a boundary, to scroll on to the next row.
 * E.g. with height 60 and scrollY 170, divided is 2 and remainder 50, so it scrolls to 180 and
 * selects 4.
 */
package com.midevia.smartwarm.view;

/**
 * 滚动结束后，调整滚动位置到下一项
 */
class ScrollSettleForward implements Runnable {
	
	final ScrollSettleTask parent;
	private final int offset;
	private final int index;
	
	/* package */ScrollSettleForward(ScrollSettleTask parent, int offset, int index) {
		this.parent = parent;
		this.offset = offset;
		this.index = index;
	}
	
	@Override
	public void run() {
		parent.wheelView.smoothScrollTo(0,
				parent.wheelView.lastScrollY - offset + parent.wheelView.itemHeight);
		parent.wheelView.selectedPosition = index + 1 + 1;
		parent.wheelView.notifySelected();
	}
}
