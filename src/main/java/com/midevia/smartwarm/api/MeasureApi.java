/*
 * Sends the body measurements held in PreferenceStore to /measure/upload, and asks
 * /measure/download for data of a given field and type. Both are POSTs that carry the saved
 * ticket_id and uid. Upload and download each keep their own RequestManager field, so cancelling
 * one never touches the other. Each call replaces its field, so a cancel reaches only the request
 * of that kind started last.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.jsondatas.DownloadInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MeasureApi {

    private RequestManager<BaseInfo> uploadRequest;
    private RequestManager<DownloadInfo> downloadRequest;

    public void cancelUpload() {
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
    }

    /**
     * Takes no measurement arguments and reads every value from PreferenceStore when it is called.
     * The measurements must therefore already be saved there. Any key not yet stored is sent as an
     * empty string.
     */
    public void uploadMeasure(Context context, ObjectCallback<BaseInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        // Stored keys carry a value_ prefix that is dropped in the form. For example, a saved
        // value_weight of "65.2" goes out as weight=65.2. Score is the exception: it is read from
        // the plain score key.
        params.add(new BasicNameValuePair("weight", preferenceStore.getString("value_weight", "")));
        params.add(new BasicNameValuePair("muscle", preferenceStore.getString("value_muscle", "")));
        params.add(new BasicNameValuePair("score", preferenceStore.getString("score", "")));
        params.add(new BasicNameValuePair("water", preferenceStore.getString("value_water", "")));
        params.add(new BasicNameValuePair("bodyage", preferenceStore.getString("value_bodyage", "")));
        params.add(new BasicNameValuePair("boneMess", preferenceStore.getString("value_boneMess", "")));
        params.add(new BasicNameValuePair("bmr", preferenceStore.getString("value_bmr", "")));
        params.add(new BasicNameValuePair("fat", preferenceStore.getString("value_fat", "")));
        params.add(new BasicNameValuePair("viscus", preferenceStore.getString("value_viscus", "")));
        params.add(new BasicNameValuePair("bmi", preferenceStore.getString("value_bmi", "")));

        uploadRequest = new RequestManager<>(context);
        uploadRequest.post(ServerConfig.url("/measure/upload"), params,
                BaseInfo.class, callback);
    }

    public void downloadMeasure(Context context, String field, String type,
                                ObjectCallback<DownloadInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        // field and type come straight from the caller and are passed on unchanged, with no check
        // in this method.
        params.add(new BasicNameValuePair("field", field));
        params.add(new BasicNameValuePair("type", type));

        downloadRequest = new RequestManager<>(context);
        downloadRequest.post(ServerConfig.url("/measure/download"), params,
                DownloadInfo.class, callback);
    }

    public void cancelDownload() {
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
    }
}
