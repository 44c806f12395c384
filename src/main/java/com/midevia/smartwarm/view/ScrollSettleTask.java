/*
 * Polls the wheel's scroll position every settleDelay milliseconds until it stops changing, then
 * snaps to the nearest row. With itemHeight 60, scrollY 120 selects row 3 directly; 100 (remainder
 * 40) goes forward, and 80 (remainder 20) goes back. While the wheel is still moving, it reposts
 * itself through wheelView.scrollSettler.
 */
package com.midevia.smartwarm.view;

/**
 * 滚动稳定后，自动规整位置的任务
 */
class ScrollSettleTask implements Runnable {

	final WheelView wheelView;

	/* package */ScrollSettleTask(WheelView scrollView) {
		this.wheelView = scrollView;
	}

	@Override
	public void run() {
		int newY = wheelView.getScrollY();
		if (wheelView.lastScrollY - newY == 0) {
			int remainder = wheelView.lastScrollY % wheelView.itemHeight;
			int divided = wheelView.lastScrollY / wheelView.itemHeight;
			if (remainder == 0) {
				wheelView.selectedPosition = divided + 1;
				wheelView.notifySelected();
			} else {
				if (remainder > wheelView.itemHeight / 2) {
					wheelView
							.post(new ScrollSettleForward(this, remainder, divided));
				} else {
					wheelView.post(new ScrollSettleBack(this, remainder, divided));
				}
			}
		} else {
			wheelView.lastScrollY = wheelView.getScrollY();
			wheelView.postDelayed(wheelView.scrollSettler, wheelView.settleDelay);
		}
	}
}
