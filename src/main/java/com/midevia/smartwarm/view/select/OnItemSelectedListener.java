/*
 * Callback for a picked row; parent is the activity content view.
 */
package com.midevia.smartwarm.view.select;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View parent,int position);
}
