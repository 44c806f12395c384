/*
 * Routes clicks on the about screen by comparing the clicked view with the activity's fields. The
 * back button closes the screen and the hotline item opens the dialer with a fixed number. The
 * chat-group and messaging items copy a fixed value to the clipboard and confirm with a toast. The
 * Weibo and website items open WebActivity with a title string and a fixed address.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.util.PhoneActions;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		// Views are matched by identity, so a click on any view not stored in one of these fields
		// does nothing.
		if (view == activity.backButton) {
			activity.finish();
		} else if (view== activity.hotlineItem) {
			PhoneActions.dial( activity, "4000000000");
		} else if (view== activity.qqGroupItem) {
			PhoneActions.copyToClipboard( activity, "100000000");
			Toast.makeText(activity, activity.getString(R.string.is_copied), Toast.LENGTH_SHORT).show();
		} else if (view== activity.weixinItem) {
			PhoneActions.copyToClipboard( activity, "exampleaccount");
			Toast.makeText(activity, activity.getString(R.string.is_copied), Toast.LENGTH_SHORT).show();
		}  else if (view== activity.weiboItem) {
			activity.startActivity( WebActivity.createIntent( activity, activity.getString(R.string.web_title_weibo), "http://weibo.com/u/1234567890"));
		} else if (view== activity.websiteItem) {
			activity.startActivity( WebActivity.createIntent( activity, activity.getString(R.string.web_title_website), "http://www.company.example"));
		}
	}
}
