/*
 * Holds the title and subtitle text views for one row of CouponAdapter; both are null until that
 * adapter fills them in.
 */
package com.midevia.smartwarm.adapter;

import android.widget.TextView;

public class SimpleViewHolder {
    
    final CouponAdapter adapter;
    
    TextView titleView;
    
    TextView subtitleView;
    
    public SimpleViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
        titleView = null;
        subtitleView = null;
    }
}
