/*
 * Hides the owning SelectView when clicked; SelectView attaches it to its dimmed root, so tapping
 * the backdrop dismisses.
 */
package com.midevia.smartwarm.view.select;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SelectView selectView;
    DismissClickListener(SelectView selectView){
        this.selectView = selectView;
    }
    @Override
    public void onClick(View v) {
        selectView.setVisibility(View.GONE);
    }
}
