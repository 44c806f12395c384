// Stand-in for the WeChat SDK's IWXAPI: the WeChat client, plus getLastMessage for tests.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when package com.tencent.mm is installed. */
    boolean isWXAppInstalled();

    /**
     * A SendAuth.Req is answered by starting the app's .wxapi.WXEntryActivity with a code; a
     * SendMessageToWX.Req is kept as the last shared message.
     */
    boolean sendReq(BaseReq req);

    /** Passes a sign-in answer found in the intent to handler.onResp; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** The last message shared through any client, or null. */
    SendMessageToWX.Req getLastMessage();
}
