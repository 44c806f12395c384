// Stand-in for the Sina Weibo SDK's WeiboShareSDK: makes a share client that only records requests.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context);
    }

    private static final class ShareApi implements IWeiboShareAPI {

        /** Shared by all clients, so a test can read it from a client of its own. */
        private static volatile SendMultiMessageToWeiboRequest lastRequest;

        private final Context context;

        ShareApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            // Only records the request and reports success; the Weibo SDK hands the request to the
            // Weibo app.
            lastRequest = request;
            return true;
        }

        @Override
        public SendMultiMessageToWeiboRequest getLastRequest() {
            return lastRequest;
        }
    }
}
