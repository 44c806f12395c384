/*
 * Saves a non-empty goal-weight value under the "goal_weight" preference and refreshes the health
 * goal display. An empty value is ignored and keeps the stored goal. ScaleBluetoothCallback reads
 * the same key.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.midevia.smartwarm.util.StringUtils;
import com.midevia.smartwarm.view.RegulateChangeListener;

class HealthGoalInputListener implements RegulateChangeListener {
    final HealthGoalFragment fragment;

    HealthGoalInputListener(HealthGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegulateChanged(View v, String newValue) {
        if (!StringUtils.isEmpty(newValue)) {
            fragment.preferences.putString("goal_weight", newValue);
            fragment.refreshDisplay();
        }
    }
}
