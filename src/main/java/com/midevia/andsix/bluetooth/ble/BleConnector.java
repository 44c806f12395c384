/*
 * Drives a single BLE link from scan to writes. scan collects distinct devices for SCAN_PERIOD,
 * and ScanTimeout reports them. connect opens a gatt whose events GattCallback posts to
 * BleHandler, which calls the handle methods here on the main thread. Writes go through a FIFO of
 * GattOperation; busy allows one outstanding operation, and each completion clears it and starts
 * the next. release drops the queue, the notification set and the gatt, and every handler compares
 * its gatt with the current one, so events from a closed link are ignored.
 */
package com.midevia.andsix.bluetooth.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.midevia.andsix.util.log.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Scans for one BLE device, connects to it and writes to it. Call it from the main thread; every
 * BleCallback call is posted to the main thread, and GATT operations run one at a time.
 */
@SuppressLint("MissingPermission")
public class BleConnector {

	/**
	 * Length of a scan window in milliseconds.
	 */
	public static final long SCAN_PERIOD = 10000;

	// onCharacteristicWriteFail codes besides GATT statuses
	public static final int ERROR_NOT_CONNECTED = -1;
	public static final int ERROR_SERVICE_NOT_FOUND = -2;
	public static final int ERROR_CHARACTERISTIC_NOT_FOUND = -3;
	public static final int ERROR_WRITE_NOT_STARTED = -4;

	// Client characteristic configuration descriptor
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	final Context context;
	final BleCallback callback;

	/**
	 * Bound to the main looper; callbacks, the scan timeout and the handle methods all run through
	 * it, so the fields below are touched on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new BleHandler(this);
	private final BluetoothAdapter.LeScanCallback scanListener = new LeScanListener(this);
	private final Runnable scanTimeout = new ScanTimeout(this);
	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	/**
	 * True only between a successful startLeScan and stopScan; handleDevice drops devices seen
	 * outside that window.
	 */
	boolean scanning;
	/**
	 * Distinct devices of the current window; cleared when a scan starts and copied out by
	 * ScanTimeout.
	 */
	final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	/**
	 * The current link, or null; the handle methods compare incoming gatts with it.
	 */
	BluetoothGatt gatt;
	/**
	 * Set on the first connected event. A repeated event is then ignored, and a later drop reports
	 * onDisconnect rather than onConnectFail.
	 */
	boolean connected;
	/**
	 * True while one operation waits for its completion callback; nextOperation starts nothing
	 * else meanwhile.
	 */
	private boolean busy;
	private final LinkedList<GattOperation> operations = new LinkedList<GattOperation>();
	/**
	 * Notify characteristics already queued for enabling on this link, so the descriptor write
	 * happens once per connection; cleared by release.
	 */
	private final HashSet<BluetoothGattCharacteristic> notifying = new HashSet<BluetoothGattCharacteristic>();

	private BleConnector(Context context, BleCallback callback) {
		// The application context is kept when there is one, so a connector that outlives an
		// activity does not hold on to it.
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.callback = callback;
	}

	public static BleConnector create(Context context, BleCallback callback) {
		return new BleConnector(context, callback);
	}

	/**
	 * Null when the system offers no Bluetooth service; callers treat that like a missing adapter.
	 */
	private BluetoothAdapter getAdapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager != null ? manager.getAdapter() : null;
	}

	/**
	 * true: scans for SCAN_PERIOD, then reports onDevicesFound; false: stops a scan unreported.
	 * Uses the LE scan of API 18, the minimum SDK.
	 */
	@SuppressWarnings("deprecation")
	public void scan(boolean enable) {
		if (!enable) {
			stopScan();
			return;
		}
		// A second start during a window is ignored, keeping the pending timeout and the collected
		// list.
		if (scanning) {
			return;
		}
		BluetoothAdapter adapter = getAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			// Reported through the handler, so the callback comes later on the main thread and
			// never from inside scan.
			handler.obtainMessage(BleHandler.NOT_AVAILABLE, "Bluetooth is not available").sendToTarget();
			return;
		}
		devices.clear();
		// scanning reflects whether the scan really started; the timeout is armed only then.
		scanning = adapter.startLeScan(scanListener);
		if (scanning) {
			handler.postDelayed(scanTimeout, SCAN_PERIOD);
		} else {
			handler.obtainMessage(BleHandler.NOT_AVAILABLE, "LE scan could not start").sendToTarget();
		}
	}

	@SuppressWarnings("deprecation")
	void stopScan() {
		// The timeout is removed first, so a scan stopped this way never reports onDevicesFound.
		handler.removeCallbacks(scanTimeout);
		if (scanning) {
			scanning = false;
			BluetoothAdapter adapter = getAdapter();
			if (adapter != null) {
				adapter.stopLeScan(scanListener);
			}
		}
	}

	public void connect(String address) {
		stopScan();
		// release nulls gatt, so an invalid address or missing adapter leaves it null and falls
		// through to CONNECT_FAIL.
		release();
		BluetoothAdapter adapter = getAdapter();
		if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
			// autoConnect false makes one direct attempt; its result arrives at handleConnection.
			gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
		}
		if (gatt == null) {
			handler.obtainMessage(BleHandler.CONNECT_FAIL, "Could not connect to " + address).sendToTarget();
		}
	}

	/**
	 * Stops a scan, drops the link and any pending report. Safe to call at any time.
	 */
	public void disconnect() {
		stopScan();
		release();
		// Clearing every queued message also discards events and reports already posted from the
		// old link or scan.
		handler.removeCallbacksAndMessages(null);
	}

	// Disconnects and closes the gatt; its later events are ignored
	private void release() {
		// The queue and busy flag are reset with the link, so the next connection starts writing
		// at once.
		operations.clear();
		notifying.clear();
		busy = false;
		connected = false;
		if (gatt != null) {
			// gatt is cleared before closing, so anything the old object still delivers fails the
			// gatt checks in the handle methods.
			BluetoothGatt old = gatt;
			gatt = null;
			old.disconnect();
			old.close();
		}
	}

	public void writeText(BluetoothGatt gatt, String text, String serviceUuid, String writeUuid, String notifyUuid) {
		// Sent as UTF-8 bytes; for example "ok" becomes the two bytes 0x6f 0x6b.
		writeBytes(gatt, text.getBytes(Charset.forName("UTF-8")), serviceUuid, writeUuid, notifyUuid);
	}

	/**
	 * Turns on notifications of notifyUuid (once per connection; null skips it), then writes value
	 * to writeUuid.
	 */
	public void writeBytes(BluetoothGatt gatt, byte[] value, String serviceUuid, String writeUuid, String notifyUuid) {
		// Only the connector's current gatt is accepted, so one kept from an earlier connection
		// fails with ERROR_NOT_CONNECTED.
		if (gatt == null || gatt != this.gatt) {
			handler.obtainMessage(BleHandler.WRITE_FAIL, ERROR_NOT_CONNECTED, 0).sendToTarget();
			return;
		}
		BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
		if (service == null) {
			handler.obtainMessage(BleHandler.WRITE_FAIL, ERROR_SERVICE_NOT_FOUND, 0).sendToTarget();
			return;
		}
		BluetoothGattCharacteristic write = service.getCharacteristic(UUID.fromString(writeUuid));
		BluetoothGattCharacteristic notify = notifyUuid == null ? null : service.getCharacteristic(UUID.fromString(notifyUuid));
		// A notify UUID that is given but not found fails the whole call before anything is
		// queued.
		if (write == null || (notifyUuid != null && notify == null)) {
			handler.obtainMessage(BleHandler.WRITE_FAIL, ERROR_CHARACTERISTIC_NOT_FOUND, 0).sendToTarget();
			return;
		}
		// HashSet.add returns false for a characteristic already enabled, so its enable is queued
		// once per link and always ahead of the write.
		if (notify != null && notifying.add(notify)) {
			operations.add(new GattOperation(notify, null));
		}
		operations.add(new GattOperation(write, value));
		nextOperation();
	}

	// Starts queued operations until one waits for its completion callback
	private void nextOperation() {
		// Loops because a failed start leaves busy false, so the next operation is tried at once.
		while (!busy && gatt != null && !operations.isEmpty()) {
			GattOperation operation = operations.poll();
			int status = operation.start(gatt);
			if (status == GattOperation.STARTED) {
				busy = true;
			} else if (operation.value != null) {
				Logger.debug("write not started: " + status);
				handler.obtainMessage(BleHandler.WRITE_FAIL, status, 0).sendToTarget();
			}
		}
	}

	// The handlers below run on the main thread, from BleHandler

	void handleDevice(BluetoothDevice device) {
		// BluetoothDevice equality is by address, so a device that advertises many times is listed
		// once.
		if (scanning && device != null && !devices.contains(device)) {
			devices.add(device);
		}
	}

	void handleConnection(BluetoothGatt gatt, int status, int newState) {
		// Events from a gatt released earlier no longer match the current one and are ignored.
		if (gatt != this.gatt) {
			return;
		}
		Logger.debug("connection state " + newState + ", status " + status);
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
			// A repeated connected event is ignored, so onConnectSuccess runs once per link.
			if (connected) {
				return;
			}
			connected = true;
			callback.onConnectSuccess(gatt);
			// The callback may have disconnected already
			if (gatt == this.gatt && !gatt.discoverServices()) {
				// release comes before the callback, so the client sees a closed link and may
				// connect again from inside it.
				release();
				callback.onConnectFail("Service discovery could not start");
			}
		} else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
			// connected tells a dropped link from a failed attempt; it is read before release
			// clears it.
			boolean wasConnected = connected;
			release();
			if (wasConnected) {
				callback.onDisconnect(gatt);
			} else {
				callback.onConnectFail("Connection failed, status " + status);
			}
		}
	}

	void handleServices(BluetoothGatt gatt, int status) {
		if (gatt != this.gatt) {
			return;
		}
		if (status == BluetoothGatt.GATT_SUCCESS) {
			callback.onServicesDiscovered(gatt);
		} else {
			// A failed discovery leaves the link unusable, so it is released and reported as a
			// connect failure.
			release();
			callback.onConnectFail("Service discovery failed, status " + status);
		}
	}

	void handleDescriptorWrite(BluetoothGatt gatt, int status) {
		if (gatt != this.gatt) {
			return;
		}
		// A failed enable is only logged; the queue still advances so the write after it runs.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			Logger.debug("descriptor write failed: " + status);
		}
		busy = false;
		nextOperation();
	}

	void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (gatt != this.gatt) {
			return;
		}
		// busy is cleared before the callback, so a write issued from inside it starts at once.
		busy = false;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			callback.onCharacteristicWriteSuccess(gatt, characteristic);
		} else {
			callback.onCharacteristicWriteFail(status);
		}
		nextOperation();
	}

	void handleData(BluetoothGatt gatt, String value) {
		if (gatt == this.gatt) {
			callback.onDataReceived(gatt, value);
		}
	}
}
