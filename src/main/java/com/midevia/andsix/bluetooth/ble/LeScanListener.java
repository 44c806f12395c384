/*
 * Receives each LE scan result off the main thread and posts only the device to the connector's
 * handler; rssi and scan record are dropped, and duplicates are filtered in handleDevice.
 */
package com.midevia.andsix.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Passes each device seen by the LE scan to the main thread.
 */
class LeScanListener implements BluetoothAdapter.LeScanCallback {
	final BleConnector connector;

	LeScanListener(BleConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		connector.handler.obtainMessage(BleHandler.DEVICE_FOUND, device).sendToTarget();
	}
}
