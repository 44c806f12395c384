/*
 * Posted by WheelView.setSeletion to repeat its smooth scroll to position times itemHeight from
 * the message queue.
 */
package com.midevia.smartwarm.view;

/**
 * 默认选择某一项时，滚动至指定位置的逻辑
 */
class SelectionRunnable implements Runnable {
	
	final WheelView wheelView;
	private final int position;
	
	/* package */ SelectionRunnable(WheelView wheelView, int position) {
		this.wheelView = wheelView;
		this.position = position;
	}
	
	@Override
	public void run() {
		wheelView.smoothScrollTo(0, position * wheelView.itemHeight);
	}
}
