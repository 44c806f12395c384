/*
 * Holds the three text views of one coupon-config row, so CouponsConfigAdapter can refill a reused
 * row without calling findViewById again. All three are null until the adapter sets them.
 */
package com.midevia.smartwarm.adapter;

import android.widget.TextView;

public class CouponsConfigViewHolder {
    
    final CouponsConfigAdapter adapter;

    TextView nameView;

    TextView scoreView;

    TextView moneyView;

    public CouponsConfigViewHolder(CouponsConfigAdapter adapter) {
        this.adapter = adapter;
        nameView = null;
        scoreView = null;
        moneyView = null;
    }
}
