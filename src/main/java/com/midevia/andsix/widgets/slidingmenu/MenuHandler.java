/*
 * Drives the slide animation. Each message's what is a signed pixel step. For a LEFT menu the step
 * is added to the menu's left margin; for a RIGHT menu it is subtracted from the content's left
 * margin. The same step is posted again after animationDelay until the margin is clamped at 0 or
 * at minus the menu width.
 */
package com.midevia.andsix.widgets.slidingmenu;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {
	final SlidingMenu owner;

	MenuHandler(SlidingMenu owner) {
		this.owner = owner;
	}

	// Moves the menu one step per message and re-posts until a bound is reached
	@Override
	public void handleMessage(Message msg) {
		int leftMenuMargin = this.owner.menuParams.leftMargin;
		int leftContentMargin = this.owner.contentParams.leftMargin;

		if (this.owner.menuSide == SlidingMenu.LEFT) {
			int tempLeft = leftMenuMargin + msg.what;
			int switchLeft=0;
			// Example with menu width 400 and step 50: the margin goes -400, -350, ..., -50, and
			// then -50 + 50 = 0 meets this test, so it is set to 0 with no further post; a step
			// that overshoots is clamped the same way.
			if ((msg.what > 0) && (tempLeft >= 0)) {
				switchLeft=0;
			} else if ((msg.what < 0) && (tempLeft <= -this.owner.menuParams.width)) {
				switchLeft=-this.owner.menuParams.width;
			}else {
				switchLeft=tempLeft;
				this.owner.handler.sendEmptyMessageDelayed(msg.what, this.owner.animationDelay);
			}

			this.owner.menuParams.leftMargin = switchLeft;
			this.owner.menuView.setLayoutParams(this.owner.menuParams);
		} else {
			// For a RIGHT menu the content slides instead. A positive step moves its left margin
			// toward -width, uncovering the menu on the right, and a negative step brings it back
			// to 0.
			int tempRight = leftContentMargin - msg.what;
			int switchRight=0;
			if ((msg.what > 0) && (tempRight <= -this.owner.menuParams.width)) {
				switchRight=-this.owner.menuParams.width;
			} else if ((msg.what < 0) && (tempRight >= 0)) {
				switchRight=0;
			} else {
				switchRight=tempRight;
				this.owner.handler.sendEmptyMessageDelayed(msg.what, this.owner.animationDelay);
			}

			this.owner.contentParams.leftMargin = switchRight;
			this.owner.contentView.setLayoutParams(this.owner.contentParams);
		}
	}
}
