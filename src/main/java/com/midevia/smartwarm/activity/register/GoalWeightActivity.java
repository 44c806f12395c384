/*
 * Last step of the Gender, Height, Age, GoalWeight chain: the user picks a goal weight from a
 * wheel of the strings "25" to "100" while gender, height, age and isModify arrive from the
 * starting intent. GoalWeightClickListener uses isModify and the stored channel either to finish
 * locally or to send a register or setting request, whose callbacks lead to goToMain or
 * finishRegistration. Both of those first copy the four values into the PreferenceStore. Pending
 * requests are cancelled and the close receiver unregistered in onDestroy.
 */
package com.midevia.smartwarm.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.api.OauthRegisterApi;
import com.midevia.smartwarm.api.UserApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.receiver.CloseReceiverRegistrar;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.jsondatas.RegisterInfo;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.view.WheelItemListener;
import com.midevia.smartwarm.view.WheelView;

import java.util.Arrays;

public class GoalWeightActivity extends ShareCaptureActivity {

	/**
	 * Static and refilled on each onCreate; 76 is the count of weights from 25 to 100 inclusive.
	 */
	private static String[] weightValues = new String[76];

	ImageView backButton;

	Button nextButton;

	int gender;
	String height;
	String age;
	String goalWeight;
	boolean isModify;

	private WheelView wheelView;
	/**
	 * Created with the activity and cancelled in onDestroy; the click listener uses this one or
	 * modifyRequest depending on isModify.
	 */
	OauthRegisterApi registerRequest = new OauthRegisterApi();
	UserApi modifyRequest = new UserApi();

	private CloseReceiverRegistrar closeReceiver;
	/**
	 * Assigned in onCreate before any view exists, so click handlers and callbacks can rely on it.
	 */
	PreferenceStore store;

	public static Intent newIntent(Context context, int gender, String height,
			String age, boolean isModify) {
		Intent i = new Intent();
		i.setClass(context, GoalWeightActivity.class);
		i.putExtra("gender", gender);
		i.putExtra("height", height);
		i.putExtra("age", age);
		i.putExtra("isModify", isModify);
		return i;
	}

	private View.OnClickListener clickListener = new GoalWeightClickListener(
			this);

	ObjectCallback<RegisterInfo> registerCallback = new GoalWeightRegisterListener(
			this);

	ObjectCallback<BaseInfo> modifyCallback = new GoalWeightModifyListener(
			this);

	/**
	 * Sets up the views; it reads isModify to choose the button label.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_register_goal_weight_back);
		backButton.setOnClickListener(clickListener);
		wheelView = (WheelView) findViewById(R.id.wv_register_goal_weight_value);
		wheelView.setItems(Arrays.asList(weightValues), "kg");
		wheelView.setOnWheelViewListener(wheelListener);
		// Index 25 of the list holds "50", since the fill loop puts weight 25 + i at index i.
		wheelView.setSeletion(25);

		nextButton = (Button) findViewById(R.id.btn_register_goal_weight_open);
		nextButton.setOnClickListener(clickListener);
		if (isModify) {
			nextButton.setText(getString(R.string.confirm_modify));
		} else {
			nextButton.setText(getString(R.string.open_health_healthy_journey));
		}

	}

	private WheelItemListener wheelListener = new GoalWeightWheelListener(this);

	private void restoreState(Bundle savedInstanceState) {
		gender = getIntent().getIntExtra("gender", 0);
		height = getIntent().getStringExtra("height");
		age = getIntent().getStringExtra("age");
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (null != savedInstanceState) {
			gender = savedInstanceState.getInt("gender");
			height = savedInstanceState.getString("height");
			age = savedInstanceState.getString("age");
			goalWeight = savedInstanceState.getString("goal_weight");
			isModify = savedInstanceState.getBoolean("isModify", false);
		}
	}

	/**
	 * Writes the four values under the keys "height", "goal_weight", "gender" and "age"; gender is
	 * the only int.
	 */
	private void saveValues() {
		store.putString("height", height);
		store.putString("goal_weight", goalWeight);
		store.putInt("gender", gender);
		store.putString("age", age);
	}

	/**
	 * Saves before starting MainActivity and does not finish this screen itself.
	 */
	final void goToMain() {
		saveValues();
		startActivity(MainActivity.newIntent(this));

	}

	final void finishRegistration() {
		saveValues();
		// Closes all open registration screens
		sendBroadcast(new Intent("close_register_activity"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_goal_weight);
		store = PreferenceStore.getInstance(this);

		// Goal weights offered by the wheel: 25 to 100
		int value = 25;
		// Stops through value < 101: index 75 gets "100" and value then reaches 101.
		for (int i = 0; value < 101 && weightValues.length >= i; i++) {
			weightValues[i] = String.valueOf(value);
			value++;
		}

		// Must run before initViews, which reads isModify to choose the button label.
		restoreState(savedInstanceState);
		initViews();
		// Replaces any goalWeight that restoreState took from the saved bundle with the wheel's
		// current item; onRestoreInstanceState, which runs later when a bundle exists, puts the
		// saved value back.
		goalWeight = wheelView.getSeletedItem();
		closeReceiver = new CloseReceiverRegistrar(this);
		closeReceiver.register("close_register_activity");
	}

	@Override
	protected void onDestroy() {
		// Hides the progress indicator that a click may have shown, then cancels both requests.
		showProgress(false);
		if (registerRequest != null) {
			registerRequest.cancel();
		}
		if (modifyRequest != null) {
			modifyRequest.cancelSetting();
		}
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
		outState.putString("goal_weight", goalWeight);
		outState.putBoolean("isModify", isModify);
		super.onSaveInstanceState(outState);
	}
}
