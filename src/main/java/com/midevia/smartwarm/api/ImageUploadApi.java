/*
 * Uploads one file to /image/upload and attaches the stored ticket_id and uid, then lets the
 * caller stop the request. Each uploadImage call creates a new RequestManager and stores it in
 * uploadRequest, and cancel acts only on that field.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.ImageUploadInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ImageUploadApi {
    private RequestManager<ImageUploadInfo> uploadRequest;

    /**
     * Does nothing before the first upload. After several uploads, only the last one can be
     * cancelled.
     */
    public void cancel() {
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
    }

    public void uploadImage(final Context context, String field,
                            File data, ObjectCallback<ImageUploadInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // Missing preference keys fall back to an empty string, so the upload is still sent with
        // blank identifiers.
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        uploadRequest = new RequestManager<>(context);
        uploadRequest.upload(ServerConfig.url("/image/upload"), field, data, params,
                ImageUploadInfo.class, callback);
    }
}
