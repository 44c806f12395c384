/*
 * Runs on the main looper and turns each message's what code into a connector call. Failure
 * reports that need no connector state go straight to the callback, while scan and GATT events go
 * to the handle methods, which check the gatt first. Strings travel in obj and statuses in arg1
 * and arg2. Events with two values pack an Object array into obj.
 */
package com.midevia.andsix.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings scan and GATT events to the main thread, where the connector handles them.
 */
class BleHandler extends Handler {
	static final int NOT_AVAILABLE = 1;
	static final int CONNECT_FAIL = 2;
	static final int WRITE_FAIL = 3;
	static final int DEVICE_FOUND = 4;
	static final int CONNECTION = 5;
	static final int SERVICES = 6;
	static final int DESCRIPTOR_WRITE = 7;
	static final int CHARACTERISTIC_WRITE = 8;
	static final int DATA = 9;

	final BleConnector connector;

	BleHandler(BleConnector connector) {
		// The main looper is used whatever thread creates the handler, so every callback is
		// delivered on the main thread.
		super(Looper.getMainLooper());
		this.connector = connector;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case NOT_AVAILABLE:
			connector.callback.onBluetoothNotAvailable((String) msg.obj);
			break;
		case CONNECT_FAIL:
			connector.callback.onConnectFail((String) msg.obj);
			break;
		case WRITE_FAIL:
			connector.callback.onCharacteristicWriteFail(msg.arg1);
			break;
		case DEVICE_FOUND:
			connector.handleDevice((BluetoothDevice) msg.obj);
			break;
		case CONNECTION:
			// arg1 is the status and arg2 the new state, as GattCallback packs them.
			connector.handleConnection((BluetoothGatt) msg.obj, msg.arg1, msg.arg2);
			break;
		case SERVICES:
			connector.handleServices((BluetoothGatt) msg.obj, msg.arg1);
			break;
		case DESCRIPTOR_WRITE:
			connector.handleDescriptorWrite((BluetoothGatt) msg.obj, msg.arg1);
			break;
		case CHARACTERISTIC_WRITE: {
			// obj: {gatt, characteristic}
			Object[] args = (Object[]) msg.obj;
			connector.handleCharacteristicWrite((BluetoothGatt) args[0], (BluetoothGattCharacteristic) args[1], msg.arg1);
			break;
		}
		case DATA: {
			// obj: {gatt, hex value}
			Object[] args = (Object[]) msg.obj;
			connector.handleData((BluetoothGatt) args[0], (String) args[1]);
			break;
		}
		default:
			break;
		}
	}
}
