/*
 * Runs the gender step of registration and passes the choice, with isModify, to HeightActivity.
 * The choice lives in the static gender field, which GenderClickListener updates along with both
 * buttons' images, so every instance shares it. GenderDividerDrawable paints the choice area's
 * background and reads genderLayout from this activity. A close receiver for
 * "close_register_activity" is registered in onCreate and unregistered in onDestroy.
 */
package com.midevia.smartwarm.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.receiver.CloseReceiverRegistrar;

public class GenderActivity extends Activity {

	/**
	 * Static, so the choice outlives this instance. 2 is female and 1 is male, as set in
	 * GenderClickListener; the button of the current value starts selected.
	 */
	static int gender = 2;

	ImageView backButton;
	LinearLayout genderLayout;
	ImageView femaleButton;
	ImageView maleButton;

	TextView backText;
	Button nextButton;
	boolean isModify;

	private CloseReceiverRegistrar closeReceiver;

	/**
	 * Puts no extras, so restoreState falls back to isModify false.
	 */
	public static Intent newIntent(Context context) {
		Intent i = new Intent();
		i.setClass(context, GenderActivity.class);
		return i;
	}

	public static Intent newModifyIntent(Context context, boolean isModify) {
		Intent i = new Intent();
		i.setClass(context, GenderActivity.class);
		i.putExtra("isModify", isModify);
		return i;
	}

	private View.OnClickListener clickListener = new GenderClickListener(this);
	/**
	 * Built at construction but drawn only after initViews, which assigns genderLayout before
	 * setting this as its background; draw reads that layout's height.
	 */
	private Drawable backgroundDrawable = new GenderDividerDrawable(this);

	private void restoreState(Bundle savedInstanceState) {
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (null != savedInstanceState) {
			// Writes the static field, so the restored choice also applies to any later instance.
			gender = savedInstanceState.getInt("gender");
			isModify = savedInstanceState.getBoolean("isModify", false);
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_register_gender_back);
		backButton.setOnClickListener(clickListener);
		genderLayout = (LinearLayout) findViewById(R.id.layout_register_gender_value);
		genderLayout.setBackground(backgroundDrawable);
		femaleButton = (ImageView) findViewById(R.id.iv_register_gender_female);
		femaleButton.setBackgroundResource(gender == 2 ? R.drawable.ic_female_selected : R.drawable.ic_female);
		femaleButton.setOnClickListener(clickListener);
		maleButton = (ImageView) findViewById(R.id.iv_register_gender_male);
		maleButton.setBackgroundResource(gender == 1 ? R.drawable.ic_male_selected : R.drawable.ic_male);
		maleButton.setOnClickListener(clickListener);
		backText = (TextView) findViewById(R.id.tv_register_gender_back);
		backText.setOnClickListener(clickListener);
		nextButton = (Button) findViewById(R.id.btn_register_gender_next);
		nextButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_gender);
		// initViews picks the selected button images from gender before restoreState runs, so they
		// show the static value as it stands at that moment.
		initViews();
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
		outState.putBoolean("isModify", isModify);
		super.onSaveInstanceState(outState);
	}

}
