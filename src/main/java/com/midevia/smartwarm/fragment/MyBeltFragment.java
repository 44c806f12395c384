/*
 * Controls a heated belt over Bluetooth LE. Pickers choose a temperature from 30 to 50, a
 * fat-burning mode of close, gentle or strong, and a warm setting of close or open.
 * onActivityCreated runs initService, which creates the BleConnector with this fragment's callback
 * and then wires up the views. sendCommand turns the temperature and mode pickers into one text
 * command and writes it through that connector. showConnected and showDisconnected switch the
 * state label, connect button and background sizes, while a Handler with updateRunnable drives the
 * number in valueView, which starts at currentValue.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.bluetooth.ble.BleCallback;
import com.midevia.andsix.bluetooth.ble.BleConnector;
import com.midevia.andsix.util.DisplayUtils;
import com.midevia.andsix.util.log.Logger;
import com.midevia.smartwarm.view.RegulateChangeListener;
import com.midevia.smartwarm.view.RegulateView;

import java.util.ArrayList;

/**
 * 我的腰带
 */
public class MyBeltFragment extends Fragment {

	//连接标识
	static boolean isConnected = false;
	
	private View rootView;
	
	BleConnector beltApi;
	private BleCallback beltListener = new BeltBluetoothCallback(this);
	private OnClickListener clickListener = new BeltConnectClickListener(this);
	
	/**
	 * 调节监听器
	 */
	private RegulateChangeListener pickerListener = new BeltModeChangeListener(this);
	
	BluetoothGatt bluetoothGatt;
	
	private RegulateView temperaturePicker;
	RegulateView fatBurningPicker;
	RegulateView warmPicker;
	
	private TextView connectStateView;
	Button connectButton;
	
	private ImageView backgroundImage;
	
	private View valueBackgroundLayout;
	TextView valueView;
	
	/**
	 * Created at field initialisation, so it is bound to the Looper of the thread that constructs
	 * the fragment.
	 */
	Handler handler = new Handler();
	Runnable updateRunnable = new BeltTimerRunnable(this);
	int currentValue;
	
	/**
	 * 发送指令
	 * @param gatt
	 */
	final void sendCommand(BluetoothGatt gatt) {
		// Example: temperature "45" and mode strong give "$DATSD452*\r\n"; close maps to 0, gentle
		// to 1 and strong to 2. A mode value that matches none of the three strings leaves the
		// command without its mode digit and terminator.
		String command = "$DATSD" + temperaturePicker.getValue();
		
		// Compared against the same localised strings that initViews loads into the picker, so
		// both must use these resource IDs.
		if(getString(R.string.close).equals(fatBurningPicker.getValue())) {
			command += "0" + "*\r\n";
		} else if(getString(R.string.strong).equals(fatBurningPicker.getValue())) {
			command += "2" + "*\r\n";
		} else if(getString(R.string.gentle).equals(fatBurningPicker.getValue())) {
			command += "1" + "*\r\n";
		}
		
		Logger.debug("Commond:" + command);
		
		// Skipped when no connector exists, so nothing is written before initService.
		if(beltApi != null) {
			beltApi.writeText(gatt, command, "d618d000-6000-1000-8000-000000000000",
					"d618d001-6000-1000-8000-000000000000", "d618d002-6000-1000-8000-000000000000");
		}
	}
	
	private void initService() {
		beltApi = BleConnector.create(getActivity(), beltListener);
		currentValue = 0;
		
		initViews();
	}
	
	private void initViews() {
		temperaturePicker = (RegulateView) rootView.findViewById(R.id.rv_belt_temperature);
		fatBurningPicker = (RegulateView) rootView.findViewById(R.id.rv_belt_fat_burning);
		warmPicker = (RegulateView) rootView.findViewById(R.id.rv_belt_warm);
		
		connectStateView = (TextView) rootView.findViewById(R.id.tv_belt_connect_state);
		connectButton = (Button) rootView.findViewById(R.id.btn_belt_connect);
		connectButton.setOnClickListener(clickListener);
		
		backgroundImage = (ImageView) rootView.findViewById(R.id.iv_belt_cariello_background);
		valueBackgroundLayout = rootView.findViewById(R.id.layout_belt_cariello_value_background);
		valueView = (TextView) rootView.findViewById(R.id.tv_belt_cariello_value);
		valueView.setText(String.valueOf(currentValue));
		
		ArrayList<String> temperatureValues = new ArrayList<>();
		// Yields 21 strings, from "30" at index 0 to "50" at index 20.
		for(int i = 0, j = 30; j < 51 && temperatureValues.size() >= i; i++, j++) {
			temperatureValues.add(i, String.valueOf(j));
		}
		temperaturePicker.setDatas(temperatureValues);
		
		ArrayList<String> fatBurningValues = new ArrayList<>();
		fatBurningValues.add(getString(R.string.close));
		fatBurningValues.add(getString(R.string.gentle));
		fatBurningValues.add(getString(R.string.strong));
		fatBurningPicker.setDatas(fatBurningValues);
	
		ArrayList<String> warmValues = new ArrayList<>();
		warmValues.add(getString(R.string.close));
		warmValues.add(getString(R.string.open));
		warmPicker.setDatas(warmValues);
		// Plus and minus would turn a mode's name into a number.
		fatBurningPicker.hideAddMinus();
		warmPicker.hideAddMinus();

		// Index 15 is "45", so the belt starts at 45, with mode gentle and warm close.
		temperaturePicker.setValue(temperatureValues.get(15));
		fatBurningPicker.setValue(fatBurningValues.get(1));
		warmPicker.setValue(warmValues.get(0));
		
		// One listener receives changes from all three pickers.
		temperaturePicker.setOnRegulateListener(pickerListener);
		fatBurningPicker.setOnRegulateListener(pickerListener);
		warmPicker.setOnRegulateListener(pickerListener);
	}
	/**
	 * 已经连接操作
	 */
	final void showConnected() {
		connectStateView.setText(getString(R.string.bluetooth_connect_succ));
		connectButton.setVisibility(View.GONE);
		
		// showDisconnected undoes both the connected height and the bottom margin on the value
		// background.
		LayoutParams params = backgroundImage.getLayoutParams();
		params.height = getResources().getDimensionPixelOffset(R.dimen.belt_cariello_background_connected_height);
		backgroundImage.setLayoutParams(params);
		
		DisplayUtils.setMargins(valueBackgroundLayout, 0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.belt_cariello_value_background_margin_bottom));
	}
	/**
	 * 未连接操作
	 */
	final void showDisconnected() {
		connectStateView.setText(getString(R.string.not_connected_belt));
		connectButton.setVisibility(View.VISIBLE);
		// Sets visibility, enabled state and label together, so the button is usable whatever
		// state it was left in.
		connectButton.setEnabled(true);
		connectButton.setText(getString(R.string.click_connect_belt));
		
		LayoutParams params = backgroundImage.getLayoutParams();
		params.height = getResources().getDimensionPixelOffset(R.dimen.belt_cariello_background_not_connected_height);
		backgroundImage.setLayoutParams(params);
		
		DisplayUtils.setMargins(valueBackgroundLayout, 0, 0, 0, 0);
	}
	/**
	 * 获取热度等级
	 * @return 热度等级
	 */
	final int getHeatLevel() {
		// Maps the picked temperature to a level: 30–35 gives 35, 36–40 gives 70, 41–50 gives 105,
		// and anything else gives 0. Example: the default 45 gives 105.
		int heatLevel = 0, temperature = Integer.valueOf(temperaturePicker.getValue());
		if(temperature >= 30 && temperature <= 35) {
			heatLevel = 35;
		} else if(temperature >= 36 && temperature <= 40) {
			heatLevel = 70;
		} else if(temperature >= 41 && temperature <= 50) {
			heatLevel = 105;
		}
		
		return heatLevel;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initService();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_belt, container, false);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(beltApi != null) {
			// Also called in onDestroyView, so the link is dropped as soon as the view goes.
			beltApi.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if(beltApi != null) {
			beltApi.disconnect();
		}
		super.onDestroyView();
	}

}
