/*
 * Covers the /user endpoints: reading score, score config, system config and coupons, punch,
 * exchanging score for a coupon type, and updating profile settings. Each method reads ticket_id
 * and uid from PreferenceStore, falling back to empty strings, and adds its own keys. It then
 * posts the form through a new RequestManager bound to the response class. Every endpoint owns one
 * field with a matching cancel method. That field is overwritten on each call, so cancel reaches
 * only the latest request of that kind.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.jsondatas.CouponsInfo;
import com.midevia.smartwarm.jsondatas.PunchInfo;
import com.midevia.smartwarm.jsondatas.ScoreConfigInfo;
import com.midevia.smartwarm.jsondatas.ScoreInfo;
import com.midevia.smartwarm.jsondatas.SysConfigInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserApi {

    /**
     * All fields start null, and each cancel method checks for this so it is safe to call before
     * its request has ever been made.
     */
    private RequestManager<CouponsInfo> couponsRequest;
    private RequestManager<ScoreInfo> scoreRequest;
    private RequestManager<PunchInfo> punchRequest;
    private RequestManager<BaseInfo> exchangeRequest;
    private RequestManager<BaseInfo> settingRequest;
    private RequestManager<ScoreConfigInfo> scoreConfigRequest;
    private RequestManager<SysConfigInfo> sysConfigRequest;

    /**
     * Sends nothing beyond the stored identifiers; the score arrives as ScoreInfo.
     */
    public void fetchScore(Context context, ObjectCallback<ScoreInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        scoreRequest = new RequestManager<>(context);
        scoreRequest.post(ServerConfig.url("/user/score"), params,
                ScoreInfo.class, callback);
    }

    public void cancelScore() {
        if (scoreRequest != null) {
            scoreRequest.cancel();
        }
    }

    /**
     * Sends the same two-key form as fetchScore to /user/punch; the reply is parsed into
     * PunchInfo.
     */
    public void punch(Context context, ObjectCallback<PunchInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        punchRequest = new RequestManager<>(context);
        punchRequest.post(ServerConfig.url("/user/punch"), params,
                PunchInfo.class, callback);
    }

    public void cancelPunch() {
        if (punchRequest != null) {
            punchRequest.cancel();
        }
    }

    /**
     * couponType is posted under the generic key type rather than a coupon-specific name, and its
     * value is passed through unchanged.
     */
    public void exchangeScore(Context context, String couponType,
                              ObjectCallback<BaseInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("type", couponType));

        exchangeRequest = new RequestManager<>(context);
        exchangeRequest.post(ServerConfig.url("/user/exchange"), params,
                BaseInfo.class, callback);
    }

    /**
     * Acts on the exchange request started last and leaves the score, punch and other requests
     * untouched.
     */
    public void cancelExchange() {
        if (exchangeRequest != null) {
            exchangeRequest.cancel();
        }
    }

    /**
     * Lists coupons as CouponsInfo, using only the two stored identifiers.
     */
    public void fetchCoupons(Context context, ObjectCallback<CouponsInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        couponsRequest = new RequestManager<>(context);
        couponsRequest.post(ServerConfig.url("/user/coupons"), params,
                CouponsInfo.class, callback);
    }

    public void cancelCoupons() {
        if (couponsRequest != null) {
            couponsRequest.cancel();
        }
    }

    /**
     * Sends the same four profile keys as OauthRegisterApi.registerOauth. It identifies the user
     * by ticket_id and uid instead of tid, and it reads none of the profile values from
     * PreferenceStore.
     */
    public void updateSetting(Context context, String gender, String height, String weight,
                              String age, ObjectCallback<BaseInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        // Values are posted exactly as passed; this method does not parse or range-check them.
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("height", height));
        params.add(new BasicNameValuePair("weight", weight));
        params.add(new BasicNameValuePair("age", age));

        // Stored preferences are left unchanged by this method; only the server request carries
        // the new values.
        settingRequest = new RequestManager<>(context);
        settingRequest.post(ServerConfig.url("/user/setting"), params,
                BaseInfo.class, callback);
    }

    /**
     * Stops only the newest settings update.
     */
    public void cancelSetting() {
        if (settingRequest != null) {
            settingRequest.cancel();
        }
    }

    /**
     * Fetches ScoreConfigInfo from /user/score_config using only the stored identifiers.
     */
    public void fetchScoreConfig(Context context, ObjectCallback<ScoreConfigInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        scoreConfigRequest = new RequestManager<>(context);
        scoreConfigRequest.post(ServerConfig.url("/user/score_config"), params,
                ScoreConfigInfo.class, callback);
    }

    public void cancelScoreConfig() {
        if (scoreConfigRequest != null) {
            scoreConfigRequest.cancel();
        }
    }

    /**
     * Fetches SysConfigInfo in the same way. The path is /user/sysconfig, with no underscore,
     * unlike score_config.
     */
    public void fetchSysConfig(Context context, ObjectCallback<SysConfigInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        sysConfigRequest = new RequestManager<>(context);
        sysConfigRequest.post(ServerConfig.url("/user/sysconfig"), params,
                SysConfigInfo.class, callback);
    }

    /**
     * Like the other cancels, it does nothing if fetchSysConfig has never been called.
     */
    public void cancelSysConfig() {
        if (sysConfigRequest != null) {
            sysConfigRequest.cancel();
        }
    }
}
