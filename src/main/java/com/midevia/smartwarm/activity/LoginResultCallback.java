/*
 * Handles the server's reply to an OAuth login bind. New accounts go to registration. Existing
 * accounts have their profile cached in userStore and are taken to the main screen. A transport
 * failure dismisses the progress dialog that LoginWeiboListener showed. An error code shows a
 * login-failed toast. Every non-null reply first toasts the server's msg, whatever its code.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;
import com.midevia.smartwarm.jsondatas.OauthInfo;

/**
 * 用户登录结果回调
 */
class LoginResultCallback implements ObjectCallback<OauthInfo> {

	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		// The dialog may be null, so it is checked before being dismissed.
		if (activity.loginProgressDialog != null) {
        	activity.loginProgressDialog.dismiss();
        }
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.error_msg_login_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(OauthInfo object) {
		if (object != null) {
			Toast.makeText(activity, object.msg, Toast.LENGTH_SHORT).show();
			// Only code 200 goes on. Other codes leave the user on LoginActivity after the msg
			// toast.
			if (object.code == 200) {
				// A new user has only nick and avatar saved, taken from register_info. No
				// ticket_id is saved, and LoginActivity stays open beneath GenderActivity.
				if (object.is_new) {  // 注册
					activity.userStore.putString("nick", object.register_info.screenName);
            		activity.userStore.putString("avatar", object.register_info.avatarLarge);
            		activity.startActivity(GenderActivity.newIntent(activity));
				} else {
					// SplashNavigator treats a stored ticket_id as proof of login, so saving it
					// here lets later launches skip this screen.
					activity.userStore.putString("ticket_id", object.ticket_id);
					// 保存用户信息
					activity.userStore.putString("uid", object.user.id);
					activity.userStore.putString("nick", object.user.nick);
					activity.userStore.putString("avatar", object.user.avatar);
					activity.userStore.putString("height", object.user.height);
					activity.userStore.putString("goal_weight", object.user.weight);
					// Integer.valueOf throws NumberFormatException if gender is not numeric text,
					// and the keys after it would then not be written.
					activity.userStore.putInt("gender", Integer.valueOf(object.user.gender));
					activity.userStore.putString("age", object.user.age);
					// 用户已经是会员，进入主界面
					activity.startActivity(MainActivity.newIntent(activity)); 
	        		// LoginActivity is finished so Back from MainActivity does not return to
	        		// login.
	        		activity.finish();
				}
			}
		}
	}

}
