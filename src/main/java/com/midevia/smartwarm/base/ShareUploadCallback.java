/*
 * Turns the upload result from ShareCaptureActivity.captureAndShare into the next step: a share
 * screen, a forced relogin, or a failure toast.
 */
package com.midevia.smartwarm.base;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.activity.ShareActivity;
import com.midevia.smartwarm.jsondatas.ImageUploadInfo;

class ShareUploadCallback implements ObjectCallback<ImageUploadInfo> {
    final ShareCaptureActivity activity;

    ShareUploadCallback(ShareCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.showProgress(false);
    }

    @Override
    public void onError(int error) {
        // An error only triggers the failure toast; the code passed in is not examined.
        Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ImageUploadInfo result) {
        if (result != null) {
            // Code 200 opens ShareActivity with the returned picurl and the local image path, and
            // 404 clears the session through forceRelogin. Any other code, like a null result,
            // shows share_fail.
            if (result.code == 200) {
                activity.startActivity(ShareActivity.createIntent(activity, result.picurl, activity.imageFile.getPath()));
            } else if (result.code == 404) {
                activity.forceRelogin();
            } else {
                Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
