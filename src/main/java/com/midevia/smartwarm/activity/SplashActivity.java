/*
 * Splash screen that shows the app version, prefixed with "@", and after a 2000 ms delay runs
 * SplashNavigator on the main thread through a Handler bound to that thread.
 */
package com.midevia.smartwarm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.util.AppUtils;
import com.midevia.smartwarm.base.ShareCaptureActivity;

public class SplashActivity extends ShareCaptureActivity {

	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		versionView = (TextView) findViewById( R.id.tv_splash_version);
		versionView.setText("@" + getString(R.string.version, AppUtils.getVersionName(this)));

		new Handler().postDelayed( new SplashNavigator(this), 2000);
	}

}
