/*
 * Compound control showing a label, a value and a unit, with a button that opens a SelectView list
 * and plus/minus images that step a whole-number value. The click and item-selection listeners
 * live in companion classes and work on the package-visible fields here. They update value,
 * redisplay it through setValue and then call notifyRegulateChanged. Picker choices come from
 * datas, which setDatas replaces. XML attributes set the label, value and unit at construction.
 */
package com.midevia.smartwarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.view.select.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 用于数值调节的自定义组合控件
 */
public class RegulateView extends LinearLayout {

	/**
	 * Kept for the SelectView, which RegulateClickListener casts to Activity.
	 */
	Context context;
	ArrayList<String> datas = new ArrayList<String>();
	String value;
	RegulateChangeListener regulateListener;
	private boolean initialized;

	private TextView labelView;
	private TextView valueView;
	private TextView unitView;
	Button regulateButton;
	private View addMinusLayout;
	ImageView minusButton;
	ImageView addButton;

	/**
	 * Shared by all three buttons; RegulateClickListener tells them apart by identity.
	 */
	private OnClickListener clickListener = new RegulateClickListener(this);

	OnItemSelectedListener itemListener = new RegulateItemListener(this);

	public RegulateView(Context context) {
		super(context);
		initView(context);
	}

	public RegulateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		applyAttributes(context, attrs);
	}

	public RegulateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		applyAttributes(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		this.context = context;
		// Inflating into this makes the layout's views children of this control, and the id
		// lookups below depend on that.
		LayoutInflater.from(this.context).inflate(R.layout.view_regulate, this);

		labelView = (TextView) findViewById(R.id.tv_regulate_label);
		valueView = (TextView) findViewById(R.id.tv_regulate_value);
		unitView = (TextView) findViewById(R.id.tv_regulate_unit);

		regulateButton = (Button) findViewById(R.id.btn_regulate_regulate);
		regulateButton.setOnClickListener(clickListener);
		addMinusLayout = findViewById(R.id.layout_regulate_add_minus);
		minusButton = (ImageView) findViewById(R.id.iv_regulate_minus);
		minusButton.setOnClickListener(clickListener);
		addButton = (ImageView) findViewById(R.id.iv_regulate_add);
		addButton.setOnClickListener(clickListener);

		initialized = true;
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		// Only the XML constructors call this, and attrs may still be null, in which case nothing
		// is set.
		if (null != attrs) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.RegulateView);
			String label = a.getString(R.styleable.RegulateView_label);
			String unit = a.getString(R.styleable.RegulateView_unit);
			String value = a.getString(R.styleable.RegulateView_value);
			setLabel(label);
			setValue(value);
			setUnit(unit);
			// Recycled once all three strings are read, since the TypedArray is a shared resource.
			a.recycle();
		}
	}

	/**
	 * Changes only the field. Callers must call setValue to show it and tell the
	 * RegulateChangeListener. Plus on "3" gives "4". Minus on "1", "0" or "-5" gives "0". A null
	 * or non-numeric value becomes "0".
	 */
	void adjustValue(boolean isAdd) {
		int intValue = 0;
		try {
			intValue = Integer.valueOf(value);
			if (isAdd) {
				intValue++;
			} else {
				if (intValue > 1) {
					intValue--;
				} else {
					intValue = 0;
				}
			}
			value = String.valueOf(intValue);
		} catch (Exception e) {
			value = "0";
		}
	}

	/**
	 * Tells the RegulateChangeListener, if any, the current value.
	 */
	void notifyRegulateChanged() {
		if (null != regulateListener) {
			regulateListener.onRegulateChanged(this, value);
		}
	}

	public String getValue() {
		return value;
	}

	public void setDatas(ArrayList<String> datas) {
		// Copies into this field's own list, so later edits to the caller's list do not reach the
		// picker. A null argument throws after the old entries are already cleared.
		this.datas.clear();
		this.datas.addAll(datas);
	}

	/**
	 * For pickers whose values are names, not numbers: only the list is offered.
	 */
	public void hideAddMinus() {
		addMinusLayout.setVisibility(View.GONE);
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setOnRegulateListener(RegulateChangeListener listener) {
		regulateListener = listener;
	}

	public void setUnit(String unit) {
		unitView.setText(unit);
	}

	public void setValue(String value) {
		// Does not notify the listener; only the click and item listeners do that, after calling
		// this.
		this.value = value;
		valueView.setText(value);
	}
}
