/*
 * Reacts to BLE events for the belt fragment, keeping the static MyBeltFragment.isConnected flag
 * and the fragment's stored gatt in step with the link. A scan result connects to its first
 * device. Service discovery marks the fragment connected, stores the gatt and sends the current
 * settings. Each successful write then restarts the fragment's five-minute update chain. A
 * disconnect or a failed connect both return the fragment to its disconnected display.
 */
package com.midevia.smartwarm.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.bluetooth.ble.BleCallback;
import com.midevia.andsix.util.log.Logger;

import java.util.ArrayList;

class BeltBluetoothCallback extends BleCallback {
    final MyBeltFragment fragment;

    BeltBluetoothCallback(MyBeltFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onConnectSuccess(final BluetoothGatt gatt) {
        Logger.debug("onConnectSucc");
    }

    @Override
    protected void onDisconnect(BluetoothGatt gatt) {
        Logger.debug("onDisconnect");
        // The flag is cleared before showDisconnected, so the update runnable stops on its next
        // run instead of posting itself again.
        MyBeltFragment.isConnected = false;
        fragment.showDisconnected();

    }

    @Override
    protected void onCharacteristicWriteSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Logger.debug("onCharacteristicWriteSuccc");
        // After each successful write, updateRunnable is scheduled 300 * 1000 ms (five minutes)
        // later; a pending one is removed first, so only one chain runs.
        fragment.handler.removeCallbacks(fragment.updateRunnable);
        fragment.handler.postDelayed(fragment.updateRunnable, 300 * 1000);
    }

    @Override
    protected void onDevicesFound(ArrayList<BluetoothDevice> deviceArrayList) {
        // An empty list, or a fragment with no beltApi, starts no connection. Only the first
        // device in the list is ever tried.
        if (fragment.beltApi != null && deviceArrayList.size() > 0) {
            Logger.debug(deviceArrayList.get(0).getName());
            fragment.beltApi.connect(deviceArrayList.get(0).getAddress());
        }
    }

    @Override
    protected void onConnectFail(String msg) {
        Logger.debug("onConnectFail");
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.bluetooth_connect_fail), Toast.LENGTH_SHORT).show();
        fragment.showDisconnected();
    }

    @Override
    protected void onBluetoothNotAvailable(String msg) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_msg_bluetooth_not_available), Toast.LENGTH_SHORT).show();
        // The host activity is closed, so this screen is not usable without Bluetooth.
        fragment.getActivity().finish();
    }

    @Override
    protected void onServicesDiscovered(final BluetoothGatt gatt) {
        // The gatt is kept on the fragment because BeltModeChangeListener sends later commands
        // through it. The flag is set before sendCommand so that the update runnable, once a write
        // succeeds and posts it, keeps rescheduling.
        MyBeltFragment.isConnected = true;
        fragment.bluetoothGatt = gatt;
        fragment.showConnected();
        fragment.sendCommand(gatt);
    }

    @Override
    protected void onCharacteristicWriteFail(int errorCode) {
        Logger.debug("onCharacteristicWriteFail：" + errorCode);
    }
}
