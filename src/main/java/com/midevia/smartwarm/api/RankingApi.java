/*
 * Requests ranking data of a caller-chosen type from /rank, posting the stored ticket_id and uid
 * with it, and keeps the request so it can be cancelled.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.RankingInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RankingApi {

    private RequestManager<RankingInfo> rankRequest;

    public void cancel() {
        if (rankRequest != null) {
            rankRequest.cancel();
        }
    }

    /**
     * type is forwarded unchanged under the type key. Each call replaces rankRequest, so cancel
     * reaches only the newest fetch.
     */
    public void fetchRanking(Context context, String type, ObjectCallback<RankingInfo> callback) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        List<BasicNameValuePair> params = new ArrayList<>();
        // Missing preference keys give empty strings; the request is still sent rather than the
        // method returning early.
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("type", type));

        rankRequest = new RequestManager<>(context);
        rankRequest.post(ServerConfig.url("/rank"), params,
                RankingInfo.class, callback);
    }
}
