/*
 * Lets the user pick a height from a wheel of the strings "50" to "255" with the suffix "cm",
 * after gender and isModify arrive from the starting intent. HeightWheelListener keeps the height
 * field in step with the wheel. HeightClickListener finishes the screen or passes gender, height
 * and isModify on to AgeActivity. These values survive recreation through the saved-state bundle,
 * and a close receiver for "close_register_activity" lives from onCreate to onDestroy.
 */
package com.midevia.smartwarm.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.receiver.CloseReceiverRegistrar;
import com.midevia.smartwarm.view.WheelItemListener;
import com.midevia.smartwarm.view.WheelView;

import java.util.Arrays;

public class HeightActivity extends Activity {

	/**
	 * Static and refilled with the same strings on each onCreate.
	 */
	private static String[] heightValues = new String[206];

	ImageView backButton;
	
	TextView backText;
	Button nextButton;
	int gender;
	String height;
	boolean isModify;

	private WheelView wheelView;

	private CloseReceiverRegistrar closeReceiver;

	public static Intent newIntent(Context context, int gender, boolean isModify) {
		Intent i = new Intent();
		i.setClass(context, HeightActivity.class);
		i.putExtra("gender", gender);
		i.putExtra("isModify", isModify);
		return i;
	}

	private View.OnClickListener clickListener = new HeightClickListener(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_register_height_back);
		backButton.setOnClickListener(clickListener);
		wheelView = (WheelView) findViewById(R.id.wv_register_height_value);
		wheelView.setItems(Arrays.asList(heightValues), "cm");
		wheelView.setOnWheelViewListener(wheelListener);
		// Index 120 of the list holds "170", since the fill loop puts height 50 + i at index i.
		wheelView.setSeletion(120);

		backText = (TextView) findViewById(R.id.tv_register_height_back);
		backText.setOnClickListener(clickListener);

		nextButton = (Button) findViewById(R.id.btn_register_height_next);
		nextButton.setOnClickListener(clickListener);

	}

	/**
	 * Field initializers run before onCreate, so this listener exists when initViews attaches it.
	 */
	private WheelItemListener wheelListener = new HeightWheelListener(this);

	private void restoreState(Bundle savedInstanceState) {
		gender = getIntent().getIntExtra("gender", 0);
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (null != savedInstanceState) {
			gender = savedInstanceState.getInt("gender");
			// The intent carries no height, so only a saved bundle sets it here.
			height = savedInstanceState.getString("height");
			isModify = savedInstanceState.getBoolean("isModify", false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_height);
		// Heights offered by the wheel: 50 to 255
		int value = 50;
		// Fills indices 0 to 205 with "50" to "255"; the 206 slots hold them all.
		for (int i = 0; value < 256 && heightValues.length >= i; i++) {
			heightValues[i] = String.valueOf(value);
			value++;
		}
		initViews();
		// Seeds height with the wheel's default before restoreState, which keeps it on a fresh
		// start and replaces it from a saved bundle.
		height = wheelView.getSeletedItem();
		restoreState(savedInstanceState);
		closeReceiver = new CloseReceiverRegistrar(this);
		closeReceiver.register("close_register_activity");
	}

	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			closeReceiver.unregister();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("gender", gender);
		outState.putString("height", height);
		outState.putBoolean("isModify", isModify);
		super.onSaveInstanceState(outState);
	}

}
