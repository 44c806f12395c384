/*
 * Chooses the first screen after the splash: the guide pages on first launch, the login screen
 * when no session is stored, or the main screen otherwise. The splash is always finished
 * afterwards.
 */
package com.midevia.smartwarm.activity;

import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.util.PreferenceStore;

class SplashNavigator implements Runnable {
	
	final SplashActivity activity;
	
	SplashNavigator(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PreferenceStore prefs = PreferenceStore.getInstance(activity);
		// The is_first flag is only read here, never cleared. Until it is stored as false, every
		// launch shows the guide.
		if (prefs.getBoolean("is_first", true)) {
			activity.startActivity(GuidePageActivity.createIntent(activity));
		} else {
			// A session needs a stored ticket_id and a uid other than "-1". A missing ticket_id
			// alone sends the user to login, even when a uid is stored.
			if ("-1".equals(prefs.getString("uid", "")) || "".equals(prefs.getString("ticket_id", ""))) {
				activity.startActivity(LoginActivity.createIntent(activity));
			} else {
				activity.startActivity(MainActivity.newIntent(activity));
			}
		}
		// The splash is finished on every branch, so Back never returns to it.
		activity.finish();
	}

};
