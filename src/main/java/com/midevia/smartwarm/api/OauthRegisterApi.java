/*
 * Registers an account by posting the profile kept in PreferenceStore (tid, channel, nick, avatar)
 * together with the caller's gender, height, weight and age to /oauth/register. The latest
 * RequestManager is kept so cancel can stop it.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.RegisterInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OauthRegisterApi {

    private RequestManager<RegisterInfo> registerRequest;

    public void registerOauth(Context context, String gender, String height, String weight,
                              String age, ObjectCallback<RegisterInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        // Identifies the user by the stored tid key, not by ticket_id and uid like most requests
        // in this package.
        params.add(new BasicNameValuePair("tid", preferenceStore.getString("tid", "")));
        // Channel is stored as an int and defaults to 1 when absent. String.valueOf turns a stored
        // 2 into "2" for the form, and an unset channel sends "1".
        final int channel = preferenceStore.getInt("channel", 1);
        params.add(new BasicNameValuePair("channel", String.valueOf(channel)));
        params.add(new BasicNameValuePair("nick", preferenceStore.getString("nick", "")));
        params.add(new BasicNameValuePair("avatar", preferenceStore.getString("avatar", "")));
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("height", height));
        params.add(new BasicNameValuePair("weight", weight));
        params.add(new BasicNameValuePair("age", age));

        registerRequest = new RequestManager<>(context);
        registerRequest.post(ServerConfig.url("/oauth/register"), params,
                RegisterInfo.class, callback);
    }

    public void cancel() {
        if (registerRequest != null) {
            registerRequest.cancel();
        }
    }
}
