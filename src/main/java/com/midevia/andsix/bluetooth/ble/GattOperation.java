/*
 * Performs one queued GATT request for BleConnector and reports whether a completion callback will
 * follow. A null value means enabling notifications: the local switch is set, then the client
 * configuration descriptor is written, and onDescriptorWrite completes it. Otherwise the value is
 * written to the characteristic, and onCharacteristicWrite completes it.
 */
package com.midevia.andsix.bluetooth.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * One queued GATT operation: a characteristic write, or (value null) turning on its notifications.
 */
@SuppressLint("MissingPermission")
class GattOperation {
	// start() result when a completion callback will follow
	static final int STARTED = 0;

	final BluetoothGattCharacteristic characteristic;
	final byte[] value;

	GattOperation(BluetoothGattCharacteristic characteristic, byte[] value) {
		this.characteristic = characteristic;
		this.value = value;
	}

	/**
	 * Returns STARTED, or the code of why nothing is pending.
	 */
	@SuppressWarnings("deprecation")
	int start(BluetoothGatt gatt) {
		if (value == null) {
			// The local switch alone is not enough; the device sends notifications only after its
			// configuration descriptor is written below.
			gatt.setCharacteristicNotification(characteristic, true);
			BluetoothGattDescriptor config = characteristic.getDescriptor(BleConnector.CLIENT_CONFIG);
			if (config == null) {
				// Without the descriptor nothing is pending, so the connector moves straight on.
				return BleConnector.ERROR_CHARACTERISTIC_NOT_FOUND;
			}
			config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			return gatt.writeDescriptor(config) ? STARTED : BleConnector.ERROR_WRITE_NOT_STARTED;
		}
		// The value is set on the shared characteristic just before its write starts, so queued
		// writes to it don't overwrite each other's value.
		characteristic.setValue(value);
		return gatt.writeCharacteristic(characteristic) ? STARTED : BleConnector.ERROR_WRITE_NOT_STARTED;
	}
}
