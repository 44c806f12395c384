// Stand-in for the WeChat SDK's WXAPIFactory: makes a client that signs in one test account (system
// property "weixin.account", default "wxtester") and records shared messages.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {

    /** Extra of the WXEntryActivity intent holding the code, "wxcode-<account>-<32 hex>". */
    public static final String EXTRA_AUTH_CODE = "wxstub_auth_code";
    /** Extra of the WXEntryActivity intent holding the request's state. */
    public static final String EXTRA_AUTH_STATE = "wxstub_auth_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here, unlike WeChat's factory, which ties the
        // client to the app id.
        return new WXApi(context);
    }

    private static final class WXApi implements IWXAPI {

        /** Shared by all clients, so a test can read it from a client of its own. */
        private static volatile SendMessageToWX.Req lastMessage;

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // WeChat would open for the user to approve the sign-in; here the app's
            // WXEntryActivity starts at once with a made-up code and the request's state.
            if (req instanceof SendAuth.Req) {
                String pkg = context.getPackageName();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
                intent.putExtra(EXTRA_AUTH_CODE, newCode());
                intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (req instanceof SendMessageToWX.Req) {
                // A share is only kept, never sent to WeChat.
                lastMessage = (SendMessageToWX.Req) req;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            handler.onResp(resp);
            return true;
        }

        @Override
        public SendMessageToWX.Req getLastMessage() {
            return lastMessage;
        }

        /** The token server stand-in accepts codes of exactly this form. */
        private static String newCode() {
            String account = System.getProperty("weixin.account", "wxtester");
            if (account.isEmpty() || account.indexOf('-') >= 0) {
                throw new IllegalStateException(
                        "weixin.account must be non-empty and without '-': " + account);
            }
            return "wxcode-" + account + "-" + UUID.randomUUID().toString().replace("-", "");
        }
    }
}
