/*
 * Side-drawer controller over a content view and a menu view whose layout params must be
 * LinearLayout ones. init stores both views and sizes them: the content gets the screen width, and
 * the menu gets that width minus menuMargin. A closed LEFT menu is hidden by a negative left
 * margin on the menu. A RIGHT menu is revealed by shifting the content's left margin negative.
 * toggle flips opened at once and leaves the animation to MenuHandler. TouchListener feeds touches
 * to a GestureDetector whose GestureListener calls toggle on flings. init must run before toggle
 * or setMenuOpen, because they read the layout params it stores.
 */
package com.midevia.andsix.widgets.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.midevia.andsix.util.log.Logger;

public class SlidingMenu {

	public static final int LEFT = 100001;

	public static final int RIGHT = 100002;

	private Context context;

	int menuSide;

	/**
	 * Pixels of content left in view beside an open menu. Only initLayout reads it, so
	 * setMenuMargin must be called before init to take effect.
	 */
	private int menuMargin = 50;

	View contentView;

	View menuView;

	LinearLayout.LayoutParams contentParams;

	LinearLayout.LayoutParams menuParams;

	/**
	 * Milliseconds between the animation steps that MenuHandler posts.
	 */
	int animationDelay = 20;

	GestureDetector gestureDetector;

	/**
	 * toggle sets this before the animation finishes, so it holds the target state.
	 */
	boolean opened = false;

	/**
	 * When false, TouchListener passes no events to the gesture detector.
	 */
	boolean touchEnabled = true;

	private View.OnTouchListener touchListener = new TouchListener(this);

	private GestureDetector.OnGestureListener gestureListener = new GestureListener(
			this);

	@SuppressLint("HandlerLeak")
	Handler handler = new MenuHandler(this);

	public SlidingMenu(Context context) {
		this.context = context;
	}

	private void initLayout() {
		gestureDetector = new GestureDetector(gestureListener);

		WindowManager wm = ((Activity) context).getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();

		contentParams = ((LinearLayout.LayoutParams) contentView
				.getLayoutParams());
		menuParams = ((LinearLayout.LayoutParams) menuView.getLayoutParams());

		contentParams.width = screenWidth;
		menuParams.width = (screenWidth - this.menuMargin);

		contentView.setOnTouchListener(touchListener);
		menuView.setOnTouchListener(touchListener);

		// After the touch listener returns false, a long-clickable view consumes the down event in
		// its own onTouchEvent. It then keeps receiving the moves and the up that the detector
		// needs to report a fling.
		contentView.setLongClickable(true);
		menuView.setLongClickable(true);

		// Starts closed and placed without animation.
		setMenuOpen(false);
	}

	public void toggle() {
		// Steps still pending from an earlier open or close are dropped first.
		handler.removeCallbacksAndMessages(null);
		if (!opened) {
			// Uses steps of width/8 pixels. With width 400 each step is 50 px: the first moves at
			// once, and seven more follow 20 ms apart, so the slide takes about 140 ms.
			handler.sendEmptyMessage(this.menuParams.width / 8);
			opened = true;
		} else {
			handler.sendEmptyMessage(-this.menuParams.width / 8);
			opened = false;
		}
	}

	public void setMenuMargin(int menuMargin) {
		this.menuMargin = menuMargin;
	}

	public void init(View contentView, View menuView, int side) {
		// A null view is only logged, and only when Logger is enabled; setup then stops with
		// nothing stored.
		if (contentView == null) {
			Logger.error("ContentView is null!");
			return;
		}

		if (menuView == null) {
			Logger.error("MenuView is null!");
			return;
		}

		this.contentView = contentView;
		this.menuView = menuView;

		// Any side other than RIGHT, including unknown values, falls back to LEFT.
		if (side == RIGHT) {
			menuSide = RIGHT;
		} else {
			menuSide = LEFT;
		}

		initLayout();
	}

	/**
	 * Jumps straight to the final open or closed position without animating.
	 */
	public void setMenuOpen(boolean isOpen) {
		if (isOpen) {
			opened = true;

			if (menuSide == LEFT) {
				menuParams.leftMargin = 0;
			} else {
				contentParams.leftMargin = -menuParams.width;
			}
		} else {
			opened = false;

			if (menuSide == LEFT) {
				menuParams.leftMargin = -menuParams.width;
			} else {
				contentParams.leftMargin = 0;
			}
		}

		// Both views get their params again so the new margins apply on the next layout.
		contentView.setLayoutParams(contentParams);
		menuView.setLayoutParams(menuParams);
	}
}
