/*
 * Offers Weibo single sign-on, Weixin authorization and a third row, and all three share one
 * LoginClickListener. onCreate runs initData, which sets up preferences, a close receiver, the
 * views, the Weibo AuthInfo and the Weixin API in that order. loginWeibo and loginWeixin rely on
 * the objects built there. The Weibo flow comes back through onActivityResult into the SsoHandler.
 * onDestroy unregisters the receiver, dismisses the dialog and cancels the request.
 */
package com.midevia.smartwarm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.util.AppUtils;
import com.midevia.smartwarm.api.OauthBindApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.OauthInfo;
import com.midevia.smartwarm.receiver.CloseReceiverRegistrar;
import com.midevia.smartwarm.util.PreferenceStore;

public class LoginActivity extends ShareCaptureActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);

        return intent;
    }

    private CloseReceiverRegistrar closeReceiver;
    View weixinLayout;
    View weiboLayout;
    View youkeLayout;
    private TextView versionText;
    /**
     * initViews makes this dialog non-cancelable, so the back key cannot close it. onDestroy
     * dismisses it so it does not outlive the window.
     */
    ProgressDialog loginProgressDialog;
    PreferenceStore userStore;

    /**
     * Api.
     */
    OauthBindApi dataLoader = new OauthBindApi();

    /**
     * 微博认证信息
     */
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private IWXAPI wxApi;

    /**
     * Both callbacks are built during construction with this activity, before onCreate runs.
     */
    private WeiboAuthListener weiboAuthListener = new LoginWeiboListener(this);
    ObjectCallback<OauthInfo> oauthCallback = new LoginResultCallback(this);

    private void initData() {
        userStore = PreferenceStore.getInstance(this);
        closeReceiver = new CloseReceiverRegistrar(this);
        // This registration is paired with unregister in onDestroy; keep both together so the
        // receiver is not left registered.
        closeReceiver.register("close_register_activity");
        
        initViews();
        initAuthInfo();
        initWeixin();
    }

    private void initViews() {
        versionText = (TextView)findViewById(R.id.tv_login_version);
        // Shows "@" followed by the version string resource formatted with the app's version name.
        versionText.setText("@" + getString(R.string.version, AppUtils.getVersionName(this)));
        weixinLayout = findViewById(R.id.layout_login_weixin);
        weixinLayout.setOnClickListener(clickListener);
        weiboLayout = findViewById(R.id.layout_login_weibo);
        weiboLayout.setOnClickListener(clickListener);
        youkeLayout = findViewById(R.id.layout_login_youke);
        youkeLayout.setOnClickListener(clickListener);

        loginProgressDialog = new ProgressDialog(this);
        loginProgressDialog.setMessage(getString(R.string.loading));
        loginProgressDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler stays null until loginWeibo first runs, so results from other requests skip
        // this call. When it is set, forwarding the result lets the single sign-on flow complete.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. Each step is null-guarded, although all three
        // objects are set once onCreate has finished.
        if (closeReceiver != null) {
            closeReceiver.unregister();
        }
        
        if (loginProgressDialog != null) {
            loginProgressDialog.dismiss();
        }

        if (dataLoader != null) {
            dataLoader.cancel();
        }

        super.onDestroy();
    }

    private void initAuthInfo() {
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }

    /**
     * Each call creates a new SsoHandler and keeps it in the field, because onActivityResult must
     * forward to the handler that started the current authorization.
     */
    final void loginWeibo() {
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(weiboAuthListener);
    }

    private void initWeixin() {
        // The API object is created only once per activity, but registerApp runs on every call.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        }

        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    final void loginWeixin() {
        // wxApi is used without a null check, so this must not run before initWeixin.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, getString(R.string.error_msg_not_install_weixin), Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            wxApi.sendReq(req);
        }
    }

    private View.OnClickListener clickListener = new LoginClickListener(this);
}
