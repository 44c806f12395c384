/*
 * Turns horizontal flings on SlidingMenu's views into open or close toggles. Every callback
 * returns false, and only onFling acts.
 */
package com.midevia.andsix.widgets.slidingmenu;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener implements GestureDetector.OnGestureListener {
	final SlidingMenu owner;

	GestureListener(SlidingMenu owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning false leaves the down event unconsumed by the detector. The views still
		// receive the rest of the gesture because SlidingMenu makes them long-clickable.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float vx,
			float vy) {
		// When open, a fling of more than 50 px toward the menu's side closes it. When closed, one
		// the other way opens it, through toggle. Vertical speed is ignored.
		if (this.owner.opened) {
			// For a LEFT menu that is open, a fling from x=300 to x=200 gives 300 - 200 = 100 > 50
			// and closes it. The abs(vx) > 0 test only rules out zero horizontal speed.
			if (((this.owner.menuSide == SlidingMenu.LEFT)
					&& (event1.getX() - event2.getX() > 50.0F) && (Math
					.abs(vx) > 0.0F))
					|| ((this.owner.menuSide == SlidingMenu.RIGHT)
							&& (event2.getX() - event1.getX() > 50.0F) && (Math
							.abs(vx) > 0.0F))) {
				this.owner.toggle();
			}
		} else if (((this.owner.menuSide == SlidingMenu.LEFT)
				&& (event2.getX() - event1.getX() > 50.0F) && (Math
				.abs(vx) > 0.0F))
				|| ((this.owner.menuSide == SlidingMenu.RIGHT)
						&& (event1.getX() - event2.getX() > 50.0F) && (Math
						.abs(vx) > 0.0F))) {
			this.owner.toggle();
		}

		// The fling is never reported as consumed, so the view's own touch handling still runs.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
