/*
 * Receives BleConnector's events as overridable no-op methods. For one device the order is a scan
 * and onDevicesFound, then onConnectSuccess followed by onServicesDiscovered. After that, each
 * write reports success or failure, and notifications arrive as onDataReceived.
 */
package com.midevia.andsix.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;

/**
 * Events of a BleConnector, always delivered on the main thread. Override only what is needed.
 */
public abstract class BleCallback {

	// No adapter, Bluetooth off, or the scan could not start
	protected void onBluetoothNotAvailable(String msg) {
	}

	// End of a scan window: the distinct devices seen, possibly none
	protected void onDevicesFound(ArrayList<BluetoothDevice> deviceArrayList) {
	}

	/**
	 * Called once per link, before service discovery starts; until onServicesDiscovered,
	 * writeBytes finds no service.
	 */
	protected void onConnectSuccess(BluetoothGatt gatt) {
	}

	// The connection attempt (or the service discovery after it) failed; the gatt is closed
	protected void onConnectFail(String msg) {
	}

	// An established link dropped; the gatt is closed
	protected void onDisconnect(BluetoothGatt gatt) {
	}

	/**
	 * This gatt is the one writeBytes must be given.
	 */
	protected void onServicesDiscovered(BluetoothGatt gatt) {
	}

	protected void onCharacteristicWriteSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
	}

	// A GATT status, or one of the BleConnector.ERROR_ codes
	protected void onCharacteristicWriteFail(int errorCode) {
	}

	// A notification, as lowercase hex digits without spaces
	protected void onDataReceived(BluetoothGatt gatt, String value) {
	}
}
