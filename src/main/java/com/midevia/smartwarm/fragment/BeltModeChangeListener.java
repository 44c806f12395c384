/*
 * Keeps the fat-burning and warm pickers consistent with each other. Whenever either one changes
 * while connected, it pushes the resulting settings to the belt over the stored gatt.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.view.RegulateChangeListener;

class BeltModeChangeListener implements RegulateChangeListener {
    final MyBeltFragment fragment;

    BeltModeChangeListener(MyBeltFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegulateChanged(View v, String newValue) {
        // Fat-burning set to close turns warm open, and any other fat-burning value turns warm
        // closed, so the two modes never run together.
        if (v == fragment.fatBurningPicker) {
            if (fragment.getString(R.string.close).equals(newValue)) {
                fragment.warmPicker.setValue(fragment.getString(R.string.open));
            } else {
                fragment.warmPicker.setValue(fragment.getString(R.string.close));
            }
        } else if (v == fragment.warmPicker) {
            if (fragment.getString(R.string.open).equals(newValue)) {
                fragment.fatBurningPicker.setValue(fragment.getString(R.string.close));
            } else {
                // Closing warm while fat-burning is also closed switches fat-burning to gentle, so
                // both are never closed at once.
                if (fragment.getString(R.string.close).equals(fragment.fatBurningPicker.getValue())) {
                    fragment.fatBurningPicker.setValue(fragment.getString(R.string.gentle));
                }
            }
        }
        if (MyBeltFragment.isConnected) {
            fragment.sendCommand(fragment.bluetoothGatt);
        }
    }
}
