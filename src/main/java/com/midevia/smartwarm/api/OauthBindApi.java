/*
 * Posts an OAuth binding made of the caller's tid, token and expired values, and keeps the latest
 * RequestManager so cancel can stop it.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.OauthInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OauthBindApi {

    private RequestManager<OauthInfo> oauthRequest;

    /**
     * Reads nothing from PreferenceStore and does not use ServerConfig. The url argument is handed
     * to post exactly as given.
     */
    public void bindOauth(String url, Context context, String tid, String token, String expired,
                          ObjectCallback<OauthInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tid", tid));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("expired", expired));

        oauthRequest = new RequestManager<>(context);
        oauthRequest.post(url, params, OauthInfo.class, callback);
    }

    public void cancel() {
        if (oauthRequest != null) {
            oauthRequest.cancel();
        }
    }
}
