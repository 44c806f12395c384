/*
 * Posts the stored ticket_id and uid to /oauth/signout, and keeps the resulting RequestManager so
 * cancel can stop it.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OauthSignoutApi {

    private RequestManager<BaseInfo> signoutRequest;

    /**
     * Does nothing until signout has been called once. After that it acts only on the most recent
     * signout request.
     */
    public void cancel() {
        if (signoutRequest != null) {
            signoutRequest.cancel();
        }
    }

    public void signout(Context context, ObjectCallback<BaseInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // The stored ticket_id and uid are only read here; this method clears neither of them.
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        signoutRequest = new RequestManager<>(context);
        signoutRequest.post(ServerConfig.url("/oauth/signout"), params,
                BaseInfo.class, callback);
    }
}
