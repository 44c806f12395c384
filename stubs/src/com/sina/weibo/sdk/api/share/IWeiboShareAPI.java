// Stand-in for the Sina Weibo SDK's IWeiboShareAPI: the share client, plus getLastRequest for
// tests.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** True when package com.sina.weibo is installed. */
    boolean isWeiboAppInstalled();

    /** Keeps the request as the last one sent and returns true. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** The last request sent through any client, or null. */
    SendMultiMessageToWeiboRequest getLastRequest();
}
