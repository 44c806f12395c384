/*
 * Toggles the main screen's sliding menu open or closed when the title-bar menu icon is tapped; a
 * click from any other view does nothing.
 */
package com.midevia.smartwarm;

import android.view.View;
import android.view.View.OnClickListener;

/* package */class MenuButtonClickListener implements OnClickListener {
    
    final MainActivity activity;

    MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.menuIcon) {
            activity.slidingMenu.toggle();
        }
        
    }
}
