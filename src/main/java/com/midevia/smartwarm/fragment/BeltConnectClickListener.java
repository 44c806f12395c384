/*
 * Starts a belt scan when the connect button is tapped, and disables the button under a connecting
 * label so it cannot start a second scan while one runs.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.ldz.reyangjia.R;

class BeltConnectClickListener implements View.OnClickListener {
    final MyBeltFragment fragment;

    BeltConnectClickListener(MyBeltFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.connectButton && fragment.beltApi != null) {
            fragment.beltApi.scan(true);
            fragment.connectButton.setText(fragment.getString(R.string.is_connecting));
            fragment.connectButton.setEnabled(false);
        }
    }
}
