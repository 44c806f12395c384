/*
 * A self-rescheduling counter on the belt fragment's handler. BeltBluetoothCallback posts it after
 * a write, and it ends its own chain once isConnected turns false.
 */
package com.midevia.smartwarm.fragment;

class BeltTimerRunnable implements Runnable {
    final MyBeltFragment fragment;

    BeltTimerRunnable(MyBeltFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // while connected, add to the value every five minutes
        if (MyBeltFragment.isConnected) {
            fragment.currentValue += 33;
            fragment.valueView.setText(String.valueOf(fragment.currentValue + fragment.getHeatLevel()));
            fragment.handler.postDelayed(this, 300 * 1000);
        } else {
            // Drops any pending post of updateRunnable so no further run stays queued.
            fragment.handler.removeCallbacks(fragment.updateRunnable);
        }
    }
}
