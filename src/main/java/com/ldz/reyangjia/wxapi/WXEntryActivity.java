/*
 * Receives the WeChat SDK's reply to an authorization request and trades the returned code for an
 * access token through authApi. The token reply goes to WeixinTokenCallback, which stores it and
 * starts the binding through bindApi. The activity is the shared context of that chain: the
 * callbacks read userStore and bindApi from it and call loginFailed to end it. Both onCreate and
 * onNewIntent pass the incoming intent to handleIntent, which dispatches to onResp.
 */
package com.ldz.reyangjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midevia.smartwarm.api.OauthBindApi;
import com.midevia.smartwarm.api.ServerConfig;
import com.midevia.smartwarm.api.WeixinAuthApi;
import com.midevia.smartwarm.util.PreferenceStore;

/**
 * WeChat starts this screen with its answer to LoginActivity's SendAuth.Req. The code is traded
 * for a token, which is then bound at the app's server like a Weibo login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate, before any reply can arrive; the token and login callbacks write the user's
	 * fields through it.
	 */
	PreferenceStore userStore;
	private IWXAPI wxApi;
	private WeixinAuthApi authApi = new WeixinAuthApi();
	/**
	 * Package-visible because WeixinTokenCallback sends the bind request through it; both request
	 * objects are cancelled in onDestroy.
	 */
	OauthBindApi bindApi = new OauthBindApi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userStore = PreferenceStore.getInstance(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery when the running activity is
		// reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Only a successful SendAuth answer goes on; any other response type or error code ends
		// the screen with the failure toast.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String url = ServerConfig.weixinUrl("/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID"
					+ "&secret=YOUR_WEIXIN_APP_SECRET&code=" + ((SendAuth.Resp) resp).code
					+ "&grant_type=authorization_code");
			authApi.weixinAuth(this, url, new WeixinTokenCallback(this));
		} else {  // 拒绝或取消
			loginFailed();
		}
	}

	/**
	 * Shared end point for every failure along the chain: shows the failure toast and closes the
	 * screen.
	 */
	final void loginFailed() {
		Toast.makeText(this, getString(R.string.error_msg_login_fail), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Requests that may still be pending are cancelled before the activity goes away.
		authApi.cancel();
		bindApi.cancel();
		super.onDestroy();
	}
}
