package com.midevia.smartwarm.view;

import android.view.View;

/**
 * 调节控件的值改变监听器
 */
public interface RegulateChangeListener {

	/**
	 * 当RegulateView的值发生了变化，可通过value来获取当前值
	 */
	public void onRegulateChanged(View view, String value);
}
