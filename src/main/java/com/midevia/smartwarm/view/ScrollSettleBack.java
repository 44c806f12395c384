/*
 * Posted when the wheel stops at most half a row past a row boundary. It scrolls back by the
 * remainder and selects that row: index plus one for the leading pad row.
 */
package com.midevia.smartwarm.view;

/**
 * 滚动结束后，调整滚动位置到当前项
 */
class ScrollSettleBack implements Runnable {
	
	final ScrollSettleTask parent;
	private final int offset;
	private final int index;
	
	/* package */ScrollSettleBack(ScrollSettleTask parent, int offset, int index) {
		this.parent = parent;
		this.offset = offset;
		this.index = index;
	}
	
	@Override
	public void run() {
		parent.wheelView.smoothScrollTo(0, parent.wheelView.lastScrollY
				- offset);
		parent.wheelView.selectedPosition = index + 1;
		parent.wheelView.notifySelected();
	}
}
