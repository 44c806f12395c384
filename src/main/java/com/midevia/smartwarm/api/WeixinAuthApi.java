/*
 * Issues a GET to a caller-supplied url, parses the reply as WeixinAuthInfo, and keeps the request
 * so cancel can stop it.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.WeixinAuthInfo;

public class WeixinAuthApi {

    private RequestManager<WeixinAuthInfo> weixinAuthRequest;

    /**
     * Adds no form parameters or stored identifiers, so everything the request needs must already
     * be in url.
     */
    public void weixinAuth(Context context, String url, ObjectCallback<WeixinAuthInfo> callback) {
        weixinAuthRequest = new RequestManager<>(context);
        weixinAuthRequest.get(url, WeixinAuthInfo.class, callback);
    }

    public void cancel() {
        if (weixinAuthRequest != null) {
            weixinAuthRequest.cancel();
        }
    }
}
