package com.midevia.smartwarm.view;

/**
 * 滚轮当前项改变监听器
 */
public interface WheelItemListener {
	
	/**
	 * 该项被选中
	 */
	public void onWheelItemSelected(int position, String item);
}
