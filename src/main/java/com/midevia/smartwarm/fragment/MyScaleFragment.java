/*
 * Reads a body-composition scale over Bluetooth LE and shows nine measures: weight, fat, muscle,
 * bone, water, body age, BMR, BMI and visceral fat. The measures are kept as strings in
 * package-visible fields. initService fills them from preferences, saveValues writes them back,
 * and refreshDisplay copies them to the views. sendScaleCommand sends the stored gender, height
 * and age to the scale as an eight-byte frame, and uploadScaleInfo posts the measurement through
 * MeasureApi with MyScaleCallback. A "channel" preference of 0 marks offline mode, which disables
 * the measure rows.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.bluetooth.ble.BleCallback;
import com.midevia.andsix.bluetooth.ble.BleConnector;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.util.DisplayUtils;
import com.midevia.andsix.util.log.Logger;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.api.MeasureApi;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.util.DateHelper;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.util.ScaleDataParser;

/**
 * 我的电子秤
 */
public class MyScaleFragment extends Fragment {

	//线下标志
	static boolean isOffline;

	private View rootView;

	BleConnector scaleApi;
	private BleCallback scaleListener = new ScaleBluetoothCallback(this);
	private OnClickListener clickListener = new MyScaleClickListener(this);

	private MeasureApi scaleInfoApi;
	private ObjectCallback<BaseInfo> scaleInfoCallback = new MyScaleCallback(this);

	PreferenceStore preferences;
	ImageView shareIcon;
	
	/**
	 * Display strings for the nine measures, filled by loadValues and read by saveValues and
	 * refreshDisplay.
	 */
	String weightValue, fatValue, muscleValue, boneValue, waterValue, bodyAgeValue, bmrValue, bmiValue, visceralFatValue;

	private TextView currentView;
	View weightLayout;
	private TextView myWeightView;
	TextView goalWeightView;
	View connectLayout;
	TextView connectView;
	TextView scoreView;
	
	View fatLayout;
	private TextView fatValueView;
	ImageView fatIcon;
	View muscleLayout;
	private TextView muscleValueView;
	ImageView muscleIcon;
	View boneLayout;
	private TextView boneValueView;
	ImageView boneIcon;
	View waterLayout;
	private TextView waterValueView;
	ImageView waterIcon;
	View bodyAgeLayout;
	private TextView bodyAgeValueView;
	ImageView bodyAgeIcon;
	View bmrLayout;
	private TextView bmrValueView;
	ImageView bmrIcon;
	View bmiLayout;
	private TextView bmiValueView;
	ImageView bmiIcon;
	View visceralFatLayout;
	private TextView visceralFatValueView;
	ImageView visceralFatIcon;
	
	/**
	 * 发送特征值
	 * @param gatt 蓝牙连接
	 */
	final void sendScaleCommand(BluetoothGatt gatt) {
		// Falls back to 0 when no gender is stored.
		int gender = preferences.getInt("gender", 0);

		byte[] datas = new byte[8];

		// Bytes 0, 1, 3 and 6 are fixed. Bytes 2, 4 and 5 come from the stored profile, and byte 7
		// is the check byte.
		datas[0] = -2;
		datas[1] = 3;
		datas[2] = (byte) gender;
		datas[3] = 0;

		// Parsed as an int, then cast so only the low 8 bits remain: 170 is kept as 0xAA, and
		// values above 255 wrap. Defaults to "50" if unset; a non-integer string such as "170.5"
		// throws NumberFormatException.
		datas[4] = (byte) Integer.parseInt(preferences.getString("height", "50"));
		
		// Same parsing and truncation as height, with "10" as the default.
		datas[5] = (byte) Integer.parseInt(preferences.getString("age", "10"));

		datas[6] = 1;

		// 异或校验位
		byte temp = 0;

		// XOR of bytes 1 to 6, leaving out byte 0. Example: gender 1, height 170 and age 30 give
		// 0x03 ^ 0x01 ^ 0x00 ^ 0xAA ^ 0x1E ^ 0x01 = 0xB7.
		for (int i = 1; i < 7; i++) {
			temp = (byte) (temp ^ datas[i]);
		}
		datas[7] = temp;
		
		Logger.error(ScaleDataParser.bytesToHexString(datas));
		// Skipped when no connector exists.
		if(scaleApi != null) {
			scaleApi.writeBytes(gatt, datas, "0000fff0-0000-1000-8000-00805f9b34fb",
					"0000fff1-0000-1000-8000-00805f9b34fb", "0000fff4-0000-1000-8000-00805f9b34fb");
		}
	}
	
	/**
	 * 配置参数
	 */
	private void initService() {
		preferences = PreferenceStore.getInstance(getActivity());
		
		// Must run after preferences is set and before initViews, whose refreshDisplay reads these
		// fields.
		loadValues();
		
		scaleApi = BleConnector.create(getActivity(), scaleListener);
		// Read only here, so a later change to "channel" takes effect only when initService runs
		// again.
		if(preferences.getInt("channel", 0) == 0) {
			isOffline = true;
		} else {
			isOffline = false;
		}
		
		scaleInfoApi = new MeasureApi();
		
		initViews();
	}
	/**
	 * 初始化子视图控件
	 */
	private void initViews() {
		currentView = (TextView) rootView.findViewById(R.id.tv_scale_current);
		currentView.setText(getString(R.string.hello, DateHelper.getCurrentDate()));
		
		weightLayout = rootView.findViewById(R.id.layout_scale_weight);
		// The weight row, the connect row and the eight measure rows all share clickListener,
		// which onHiddenChanged also gives to the share icon.
		weightLayout.setOnClickListener(clickListener);
		
		myWeightView = (TextView) rootView.findViewById(R.id.tv_scale_my_weight);
		goalWeightView = (TextView) rootView.findViewById(R.id.tv_scale_goal_weight);
		// getDimension returns pixels but setTextSize(float) expects sp, so the size is converted
		// first.
		float textSize = getResources().getDimension(R.dimen.app_normal_text_size);
		goalWeightView.setTextSize(DisplayUtils.pxToSp(getActivity(), textSize));
		goalWeightView.setText(getString(R.string.you_do_not_connect_scale));
		
		connectLayout = rootView.findViewById(R.id.layout_scale_connect);
		connectLayout.setOnClickListener(clickListener);
		
		scoreView = (TextView) rootView.findViewById(R.id.tv_scale_score);
		// The score comes straight from preferences, or "0" if none is stored.
		scoreView.setText(getString(R.string.body_score, preferences.getString("score", "0")));
		connectView = (TextView) rootView.findViewById(R.id.tv_scale_connect);
		
		fatLayout = rootView.findViewById(R.id.layout_scale_fat_value);
		fatLayout.setOnClickListener(clickListener);
		fatValueView = (TextView) rootView.findViewById(R.id.tv_scale_fat_value);
		fatIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_fat);
		
		muscleLayout = rootView.findViewById(R.id.layout_scale_muscle_value);
		muscleLayout.setOnClickListener(clickListener);
		muscleValueView = (TextView) rootView.findViewById(R.id.tv_scale_muscle_value);
		muscleIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_muscle);
		
		boneLayout = rootView.findViewById(R.id.layout_scale_bone_value);
		boneLayout.setOnClickListener(clickListener);
		boneValueView = (TextView) rootView.findViewById(R.id.tv_scale_bone_value);
		boneIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_bone);
		
		waterLayout = rootView.findViewById(R.id.layout_scale_water_content_value);
		waterLayout.setOnClickListener(clickListener);
		waterValueView = (TextView) rootView.findViewById(R.id.tv_scale_water_content_value);
		waterIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_water_content);
		
		bodyAgeLayout = rootView.findViewById(R.id.layout_scale_physical_age_value);
		bodyAgeLayout.setOnClickListener(clickListener);
		bodyAgeValueView = (TextView) rootView.findViewById(R.id.tv_scale_physical_age_value);
		bodyAgeIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_physical_age);
		
		bmrLayout = rootView.findViewById(R.id.layout_scale_basal_metabolic_rate_value);
		bmrLayout.setOnClickListener(clickListener);
		bmrValueView = (TextView) rootView.findViewById(R.id.tv_scale_basal_metabolic_rate_value);
		bmrIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_basal_metabolic_rate);
		
		bmiLayout = rootView.findViewById(R.id.layout_scale_bmi_value);
		bmiLayout.setOnClickListener(clickListener);
		bmiValueView = (TextView) rootView.findViewById(R.id.tv_scale_bmi_value);
		bmiIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_bmi);
		
		visceralFatLayout = rootView.findViewById(R.id.layout_scale_visceral_fat_value);
		visceralFatLayout.setOnClickListener(clickListener);
		visceralFatValueView = (TextView) rootView.findViewById(R.id.tv_scale_visceral_fat_value);
		visceralFatIcon = (ImageView) rootView.findViewById(R.id.iv_my_scale_visceral_fat);
		
		// Stored here but bound only in onHiddenChanged. The cast requires MainActivity as the
		// host.
		shareIcon = ((MainActivity) getActivity()).getShareIcon();
		
		applyEnabledState();
		refreshDisplay();
	}
	/**
	 * 初始化检测是否为线上还是线下
	 */
	private void applyEnabledState() {
		// Disabled rows do not deliver clicks to clickListener. The connect row is not touched and
		// stays clickable in both modes.
		if(isOffline) {
			weightLayout.setEnabled(false);
			fatLayout.setEnabled(false);
			muscleLayout.setEnabled(false);
			boneLayout.setEnabled(false);
			waterLayout.setEnabled(false);
			bodyAgeLayout.setEnabled(false);
			bmrLayout.setEnabled(false);
			bmiLayout.setEnabled(false);
			visceralFatLayout.setEnabled(false);
		} else {
			weightLayout.setEnabled(true);
			fatLayout.setEnabled(true);
			muscleLayout.setEnabled(true);
			boneLayout.setEnabled(true);
			waterLayout.setEnabled(true);
			bodyAgeLayout.setEnabled(true);
			bmrLayout.setEnabled(true);
			bmiLayout.setEnabled(true);
			visceralFatLayout.setEnabled(true);
		}
	}
	/**
	 * 保存相关信息
	 */
	final void saveValues() {
		// Keys must match loadValues exactly, including "value_boneMess" and "value_viscus".
		// HealthGoalFragment also reads "value_weight".
		preferences.putString("value_weight", weightValue);
		preferences.putString("value_fat", fatValue);
		preferences.putString("value_muscle", muscleValue);
		preferences.putString("value_boneMess", boneValue);
		preferences.putString("value_water", waterValue);
		preferences.putString("value_bodyage", bodyAgeValue);
		preferences.putString("value_bmr", bmrValue);
		preferences.putString("value_bmi", bmiValue);
		preferences.putString("value_viscus", visceralFatValue);
	}
	/**
	 * 加载相关信息
	 */
	private void loadValues() {
		// Weight, body age and BMR default to "0"; the other six default to "0.0".
		weightValue = preferences.getString("value_weight", "0");
		fatValue = preferences.getString("value_fat", "0.0");
		muscleValue = preferences.getString("value_muscle", "0.0");
		boneValue = preferences.getString("value_boneMess", "0.0");
		waterValue = preferences.getString("value_water", "0.0");
		bodyAgeValue = preferences.getString("value_bodyage", "0");
		bmrValue = preferences.getString("value_bmr", "0");
		bmiValue = preferences.getString("value_bmi", "0.0");
		visceralFatValue = preferences.getString("value_viscus", "0.0");
	}
	/**
	 * 刷新显示
	 */
	final void refreshDisplay() {
		myWeightView.setText(weightValue);
		// Fat, muscle and water get "%" and bone gets "kg"; the other five show the raw string.
		// For example, fat "21.5" becomes "21.5%".
		fatValueView.setText(fatValue + "%");
		muscleValueView.setText(muscleValue + "%");
		boneValueView.setText(boneValue + "kg");
		waterValueView.setText(waterValue + "%");
		bodyAgeValueView.setText(bodyAgeValue);
		bmrValueView.setText(bmrValue);
		bmiValueView.setText(bmiValue);
		visceralFatValueView.setText(visceralFatValue);
	}
	/**
	 * 保存当前设备的称重参数
	 */
	final void uploadScaleInfo() {
		// Creates the API on demand; onDestroy cancels the upload.
		if(scaleInfoApi == null) {
			scaleInfoApi = new MeasureApi();
		}
		scaleInfoApi.uploadMeasure(getActivity(), scaleInfoCallback);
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
		rootView = inflater.inflate(R.layout.fragment_my_scale, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (scaleApi != null) {
			// Disconnected here and in onDestroyView, but only onDestroy also cancels the upload.
			scaleApi.disconnect();
		}
		if (scaleInfoApi != null) {
			scaleInfoApi.cancelUpload();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (scaleApi != null) {
			scaleApi.disconnect();
		}
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Rebinds the share icon to this fragment each time it is shown; CircleFragment does the
			// same with its own listener.
			shareIcon.setOnClickListener(clickListener);
		}
	}

}
