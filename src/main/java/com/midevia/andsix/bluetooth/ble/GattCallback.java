/*
 * Turns the platform's GATT callbacks, which arrive off the main thread, into messages for the
 * connector's handler. Each message carries the gatt, so the connector can ignore events from a
 * released link. Notification bytes become lowercase hex here, before posting, and both
 * onCharacteristicChanged overloads are overridden so the value comes from whichever one the
 * platform calls.
 */
package com.midevia.andsix.bluetooth.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Forwards GATT events, which come on a binder thread, to the connector's handler.
 */
class GattCallback extends BluetoothGattCallback {
	final BleConnector connector;

	GattCallback(BleConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// Nothing is done on the calling thread beyond posting; status and new state ride in arg1
		// and arg2.
		connector.handler.obtainMessage(BleHandler.CONNECTION, status, newState, gatt).sendToTarget();
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		connector.handler.obtainMessage(BleHandler.SERVICES, status, 0, gatt).sendToTarget();
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// Only the status is passed; no descriptor is needed because at most one operation is
		// pending at a time.
		connector.handler.obtainMessage(BleHandler.DESCRIPTOR_WRITE, status, 0, gatt).sendToTarget();
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// The characteristic travels with the gatt so onCharacteristicWriteSuccess can name it.
		connector.handler.obtainMessage(BleHandler.CHARACTERISTIC_WRITE, status, 0,
				new Object[] { gatt, characteristic }).sendToTarget();
	}

	// Before API 33 the value is only on the characteristic
	@Override
	@SuppressWarnings("deprecation")
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		dataReceived(gatt, characteristic.getValue());
	}

	// API 33+ calls only this one; super (which calls the old one) is skipped, so no double report
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
		dataReceived(gatt, value);
	}

	// The hex is taken now, as the characteristic's value may change before the handler runs
	private void dataReceived(BluetoothGatt gatt, byte[] value) {
		connector.handler.obtainMessage(BleHandler.DATA, new Object[] { gatt, toHex(value) }).sendToTarget();
	}

	/**
	 * Two lowercase digits per byte, high nibble first. The mask after the shift undoes sign
	 * extension, so byte -1 gives "ff", bytes 0x0a 0xff give "0aff", and null or empty gives "".
	 */
	static String toHex(byte[] value) {
		StringBuilder hex = new StringBuilder();
		if (value != null) {
			for (byte b : value) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
		}
		return hex.toString();
	}
}
