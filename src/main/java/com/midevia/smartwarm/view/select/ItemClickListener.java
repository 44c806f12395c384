/*
 * Hides the SelectView on a row tap, then reports the activity content view and row position to
 * its listener.
 */
package com.midevia.smartwarm.view.select;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SelectView selectView;
    ItemClickListener(SelectView selectView){
        this.selectView = selectView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap does nothing and the overlay stays visible.
        if(selectView.listener != null){
            selectView.setVisibility(View.GONE);
            selectView.listener.onItemSelected(selectView.parent,position);
        }
    }
}
