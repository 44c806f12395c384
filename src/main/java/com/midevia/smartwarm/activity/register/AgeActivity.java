/*
 * Lets the user pick an age from a wheel of the strings "10" to "100", while gender, height and
 * isModify arrive from the starting intent. AgeWheelListener writes each wheel pick into the age
 * field. AgeClickListener either finishes the screen or hands all four values to
 * GoalWeightActivity. The values survive recreation through the saved-state bundle, and a close
 * receiver for "close_register_activity" lives from onCreate to onDestroy.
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

public class AgeActivity extends Activity {

	/**
	 * Shared by all instances and refilled with the same strings on each onCreate; 91 is the count
	 * of ages from 10 to 100 inclusive.
	 */
	private static String[] ageValues = new String[91];

	/**
	 * These view and value fields are package-private so the listener classes in this package can
	 * read and write them directly.
	 */
	ImageView backButton;

	TextView backText;
	Button nextButton;
	int gender;
	String height;
	String age;
	boolean isModify;

	private WheelView wheelView;

	private CloseReceiverRegistrar closeReceiver;

	public static Intent newIntent(Context context, int gender, String height,
			boolean isModify) {
		Intent i = new Intent();
		i.setClass(context, AgeActivity.class);
		i.putExtra("gender", gender);
		i.putExtra("height", height);
		i.putExtra("isModify", isModify);
		return i;
	}

	private View.OnClickListener clickListener = new AgeClickListener(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_register_age_back);
		backButton.setOnClickListener(clickListener);
		wheelView = (WheelView) findViewById(R.id.wv_register_age_value);
		wheelView.setItems(Arrays.asList(ageValues), "岁");
		wheelView.setOnWheelViewListener(wheelListener);
		// Index 8 of the list holds "18", since the fill loop puts age 10 + i at index i.
		wheelView.setSeletion(8);
		
		backText = (TextView) findViewById(R.id.tv_register_age_back);
		backText.setOnClickListener(clickListener);
		nextButton = (Button) findViewById(R.id.btn_register_age_next);
		nextButton.setOnClickListener(clickListener);

	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener and clickListener
	 * are already set when initViews attaches them.
	 */
	private WheelItemListener wheelListener = new AgeWheelListener(this);

	private void restoreState(Bundle savedInstanceState) {
		gender = getIntent().getIntExtra("gender", 0);
		height = getIntent().getStringExtra("height");
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (null != savedInstanceState) {
			gender = savedInstanceState.getInt("gender");
			height = savedInstanceState.getString("height");
			age = savedInstanceState.getString("age");
			isModify = savedInstanceState.getBoolean("isModify", false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_age);
		// Ages offered by the wheel: 10 to 100
		int value = 10;
		// The value < 101 test is what ends the loop: after index 90 gets "100", value becomes 101
		// and the loop stops with i at 91.
		for (int i = 0; value < 101 && ageValues.length >= i; i++) {
			ageValues[i] = String.valueOf(value);
			value++;
		}
		initViews();
		// Seeds age with the wheel's default; restoreState never reads age from the intent, so
		// this value stays on a fresh start and a saved bundle replaces it.
		age = wheelView.getSeletedItem();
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
		outState.putString("age", age);
		outState.putBoolean("isModify", isModify);
		super.onSaveInstanceState(outState);
	}
}
