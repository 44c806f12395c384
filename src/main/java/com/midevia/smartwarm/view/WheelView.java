/*
 * Vertical picker that stacks one TextView per item in a ScrollView, three rows tall, and treats
 * the middle row as the selection. setItems pads the list with a blank entry at each end, which is
 * why selectedPosition is one more than the public index. Rows are recoloured while scrolling. On
 * finger lift, ScrollSettleTask snaps to a row and calls notifySelected. SelectionDrawable, set as
 * the background, draws the highlight.
 */
package com.midevia.smartwarm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Android垂直滚轮选择控件
 */
public class WheelView extends ScrollView {

	/**
	 * Shared ScrollSettleTask instance that reposts itself while the wheel is still moving.
	 */
	Runnable scrollSettler;

	Context context;
	private List<String> items;
	String unit;

	private LinearLayout contentLayout;

	int viewWidth;
	/**
	 * Index into the padded items; 1 is the first real item.
	 */
	int selectedPosition = 1;
	int lastScrollY;
	int settleDelay = 50; // 每隔50毫秒检查一次滚动位置，位置不再改变则认为滚动已停止
	/**
	 * Stays 0 until the first row is measured in createItemView; the settle and highlight
	 * arithmetic divides by it.
	 */
	int itemHeight = 0;
	private int visibleCount;
	private WheelItemListener wheelListener;

	public WheelView(Context context) {
		super(context);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private TextView createItemView(String text) {
		TextView tv = new TextView(context);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(
				R.dimen.register_value_text_size));
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);

		// Sizes from the first row only, so all rows are assumed equal; e.g. 60 px rows make the
		// wheel 180 px tall. This view's layout params must already be LinearLayout params.
		if (0 == itemHeight) {
			itemHeight = DisplayUtils.measureHeight(tv);
			contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
			LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(
					oldParams.width, itemHeight * visibleCount));
		}
		return tv;
	}

	/**
	 * 滚动完成后，调整位置
	 */
	private void startSettle() {
		// Baseline for ScrollSettleTask, which compares it with the scroll position one delay
		// later.
		lastScrollY = getScrollY();
		postDelayed(scrollSettler, settleDelay);
	}

	/**
	 * 根据当前位置更新提示文字的状态
	 */
	private void highlightSelected(int contentY) {
		// 根据偏移量判断选择的是第几项。偏移量是指通常第一项（不管是否是提示项）滚动到视图的最上端。
		// 滚动过程中，下一项慢慢向上滚动，当下一项出现超过一半时，
		// 就认为下一项已经是选中项，当前项已经未选中
		int selection = contentY / itemHeight + 1;
		// E.g. with rows of 60, contentY 100 gives delta 40 > 30, so row 3 is highlighted;
		// contentY 80 gives row 2.
		int delta = contentY % itemHeight;
		if (0 == delta) {
			selection = contentY / itemHeight + 1;
		} else {
			if (delta > itemHeight / 2) {
				selection = contentY / itemHeight + 1 + 1;
			} else {
				selection = contentY / itemHeight + 1;
			}
		}
		int count = contentLayout.getChildCount();
		for (int j = 0; j < count; j++) {
			TextView itemView = (TextView) contentLayout.getChildAt(j);
			if (null == itemView) {
				return;
			}
			if (selection == j) {
				itemView.setTextColor(context.getResources().getColor(
						R.color.app_text_white));
			} else {
				itemView.setTextColor(context.getResources().getColor(
						R.color.register_not_selected_text_color));
			}
		}
	}

	private void initView(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);

		setOverScrollMode(OVER_SCROLL_NEVER);

		scrollSettler = new ScrollSettleTask(this);
	}

	private void fillItems() {
		// Fixed at three rows; the middle one, between selectionBounds, is the selection.
		visibleCount = 3;
		// Rows of earlier items are dropped, so only the current items show.
		contentLayout.removeAllViews();
		for (String item : items) {
			TextView itemView = createItemView(item);
			contentLayout.addView(itemView);
		}
		highlightSelected(0);
	}

	/**
	 * 返回当前选择项顶部和底部的坐标值，以便绘制高亮背景
	 */
	final int[] selectionBounds() {
		return new int[] { itemHeight * 1, itemHeight * 2 };
	}

	/**
	 * 通知选择改变
	 */
	final void notifySelected() {
		if (null != wheelListener) {
			// items must be set first. The position passed is the padded index, one above
			// getSeletedIndex.
			wheelListener.onWheelItemSelected(selectedPosition,
					items.get(selectedPosition));
		}
	}

	public void setItems(List<String> data, String unit) {
		this.unit = unit;
		if (null == items) {
			items = new ArrayList<String>();
		}
		items.clear();
		items.addAll(data);

		// 在首尾各填充1项空白项数据
		for (int i = 0; i < 1; i++) {
			// One blank row at each end lets the first and last real items reach the middle row.
			items.add(0, "");
			items.add("");
		}
		fillItems();
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	public List<String> getItems() {
		return items;
	}

	public int getSeletedIndex() {
		//减1是去除头部的填充项
		return selectedPosition - 1;
	}

	public String getSeletedItem() {
		return items.get(selectedPosition);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		highlightSelected(t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width is used by SelectionDrawable, and the call below rebuilds that drawable because
		// the override ignores its argument.
		viewWidth = w;

		// 重新设置绘制选中项的背景
		setBackgroundDrawable(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// Settling starts only when the finger lifts; the settle task waits out any fling that
			// follows.
			startSettle();
		}
		return super.onTouchEvent(ev);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable d) {
		if (0 == viewWidth) {
			//由于获取ScrollView的宽度在布局未完成时为0，因此在此处用屏幕宽度作为替换
			viewWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		}
		// Whatever drawable is passed in is replaced by a new SelectionDrawable.
		super.setBackgroundDrawable(new SelectionDrawable(this));
	}

	/**
	 * 设置选择项监听器
	 */
	public void setOnWheelViewListener(WheelItemListener listener) {
		wheelListener = listener;
	}

	/**
	 * 设置初始选项
	 */
	public void setSeletion(int position) {
		//加1是加上起始填充项
		this.selectedPosition = position + 1;
		// Sets the selection without notifying the listener. Before setItems, itemHeight is 0 and
		// this scrolls to the top; the posted SelectionRunnable repeats the scroll later.
		smoothScrollTo(0, itemHeight * position);
		this.post(new SelectionRunnable(this, position));
	}
}
