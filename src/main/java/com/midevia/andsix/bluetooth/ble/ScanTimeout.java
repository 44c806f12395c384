/*
 * Runs on the main thread SCAN_PERIOD after a scan starts. It hands the callback a copy of the
 * device list, so clearing the list for the next scan leaves the reported one intact.
 */
package com.midevia.andsix.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * Ends the scan window and reports what was found.
 */
class ScanTimeout implements Runnable {
	final BleConnector connector;

	ScanTimeout(BleConnector connector) {
		this.connector = connector;
	}

	@Override
	public void run() {
		connector.stopScan();
		connector.callback.onDevicesFound(new ArrayList<BluetoothDevice>(connector.devices));
	}
}
