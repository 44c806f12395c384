/*
 * Background drawable for WheelView that paints the selection highlight. It draws a rounded
 * rectangle spanning the middle row, inset by a horizontal margin on both sides. It then draws the
 * wheel's unit text in white just right of the centre, near that row's bottom. All sizes and
 * colours come from app resources looked up on each draw, and the row band comes from
 * selectionBounds.
 */
package com.midevia.smartwarm.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.ldz.reyangjia.R;

/**
 * {@link WheelView}自定义的选中项的绘制逻辑
 */
class SelectionDrawable extends Drawable {

	final WheelView wheelView;

	/* package */ SelectionDrawable(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void draw(Canvas canvas) {
		// A new Paint is made on each draw and reused for the box and then the text.
		Paint p = new Paint();
		p.setColor(wheelView.context.getResources().getColor(
				R.color.register_selected_background_color));
		p.setAntiAlias(true);
		RectF rect = new RectF();
		rect.left = wheelView.context.getResources().getDimensionPixelOffset(
				R.dimen.app_big_horizontal_spacing);
		rect.top = wheelView.selectionBounds()[0];
		// viewWidth may be the screen width if the drawable was set before layout; see
		// WheelView.setBackgroundDrawable.
		rect.right = wheelView.viewWidth
				- wheelView.context.getResources().getDimensionPixelOffset(
						R.dimen.app_big_horizontal_spacing);

		rect.bottom = wheelView.selectionBounds()[1];
		canvas.drawRoundRect(rect, wheelView.context.getResources()
				.getDimensionPixelOffset(R.dimen.register_value_background_rx),
				wheelView.context.getResources().getDimensionPixelOffset(
						R.dimen.register_value_background_ry), p);

		p.setColor(wheelView.context.getResources().getColor(
				R.color.app_text_white));
		p.setTextSize(wheelView.context.getResources().getDimensionPixelOffset(
				R.dimen.app_big_text_size));
		canvas.drawText(wheelView.unit, wheelView.viewWidth / 2
				+ wheelView.context.getResources().getDimensionPixelOffset(
						R.dimen.register_value_unit_margin_left),
				wheelView.selectionBounds()[1]
						- wheelView.context.getResources()
								.getDimensionPixelOffset(
										R.dimen.register_value_unit_margin_bottom),
				p);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
