package com.midevia.andsix.bluetooth.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.midevia.andsix.util.log.Logger;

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
		try {
			if (value == null) {
				if (!gatt.setCharacteristicNotification(characteristic, true)) {
					Logger.debug("setCharacteristicNotification refused");
				}
				BluetoothGattDescriptor config = characteristic.getDescriptor(BleConnector.CLIENT_CONFIG);
				if (config == null) {
					return BleConnector.ERROR_CHARACTERISTIC_NOT_FOUND;
				}
				// Indications only when the characteristic cannot notify
				byte[] enable = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
						&& (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
						? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					return gatt.writeDescriptor(config, enable);
				}
				config.setValue(enable);
				return gatt.writeDescriptor(config) ? STARTED : BleConnector.ERROR_WRITE_NOT_STARTED;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				return gatt.writeCharacteristic(characteristic, value, characteristic.getWriteType());
			}
			characteristic.setValue(value);
			return gatt.writeCharacteristic(characteristic) ? STARTED : BleConnector.ERROR_WRITE_NOT_STARTED;
		} catch (SecurityException e) {
			Logger.error("GATT operation: " + e.getMessage());
			return BleConnector.ERROR_WRITE_NOT_STARTED;
		}
	}
}
