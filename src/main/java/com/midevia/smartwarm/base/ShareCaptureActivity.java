/*
 * Base activity that screenshots a view into a PNG on external storage, uploads it, and hands the
 * outcome to ShareUploadCallback, which opens the share screen or forces a new login. onCreate
 * must run first, because it creates the uploader and the modal progress dialog that
 * captureAndShare shows before uploading. onDestroy hides that dialog and cancels the uploader.
 * imageFile is the state shared with the callback, which reads its path on success.
 */
package com.midevia.smartwarm.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.util.DisplayUtils;
import com.midevia.andsix.util.log.Logger;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.api.ImageUploadApi;
import com.midevia.smartwarm.jsondatas.ImageUploadInfo;
import com.midevia.smartwarm.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareCaptureActivity extends Activity {
    /**
     * Holds the most recent capture and is replaced on each captureAndShare call; it is
     * package-private because ShareUploadCallback passes its path to the share screen.
     */
    File imageFile;
    private ProgressDialog progressDialog;
    private ImageUploadApi imageUploader;
    /**
     * Built during field initialisation with this activity, so one callback instance serves every
     * upload this activity starts.
     */
    private ObjectCallback<ImageUploadInfo> uploadCallback = new ShareUploadCallback(this);

    /**
     * The dialog is not cancelable, so the back key cannot close it while an upload runs; until
     * this runs in onCreate, showProgress does nothing.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    /**
     * Writes the view as a PNG, named by the current millisecond time, into a SmartWarm folder on
     * external storage, then uploads it under the form field "file". A failure while writing is
     * only logged, and the upload still starts with whatever file exists at that path.
     */
    public void captureAndShare(View target) {
        String dirPath = Environment.getExternalStorageDirectory() + "/SmartWarm";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.imageFile = new File(dirPath, "/" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(this.imageFile);
            try {
                Bitmap bitmap = DisplayUtils.captureView(target);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when capturing or compressing
                // throws.
                out.close();
            }
        } catch (IOException e) {
            Logger.error(e.toString());
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        // onCreate normally sets the uploader already; this check only covers the case where it is
        // still null.
        if (imageUploader == null) {
            imageUploader = new ImageUploadApi();
        }
        // The dialog stays up until showProgress(false) is called, which happens in
        // ShareUploadCallback.onFailure and in onDestroy.
        showProgress(true);
        this.imageUploader.uploadImage(this, "file", this.imageFile, uploadCallback);
    }

    /**
     * Builds a centred title and body from plain TextViews, with dialog_padding above and below
     * each, plus a confirm button that dismisses the dialog.
     */
    public void showMessageDialog(String title, String message) {
        LinearLayout linearLayout = new LinearLayout(this);
        TextView textView = new TextView(this);
        textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dialog_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.dialog_padding));
        textView.setText(message);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        TextView textTitle = new TextView(this);
        textTitle.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dialog_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.dialog_padding));
        textTitle.setText(title);
        textTitle.setGravity(Gravity.CENTER);
        new AlertDialog.Builder(this).setCustomTitle(textTitle).setView(linearLayout)
                .setPositiveButton(getString(R.string.confirm), new DismissClickListener(this)).show();
    }

    public void showProgress(boolean visible) {
        if (this.progressDialog != null) {
            if (visible) {
                this.progressDialog.show();
            } else {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Wipes every stored preference, tells the user a new login is needed, and opens the login
     * screen. It then broadcasts close_register_activity, so any activity registered for that
     * action through CloseReceiverRegistrar finishes, and finally finishes this one.
     */
    public void forceRelogin() {
        PreferenceStore.getInstance(this).clear();
        Toast.makeText(this, this.getString(R.string.need_relogin), Toast.LENGTH_SHORT).show();
        startActivity(LoginActivity.createIntent(this));
        sendBroadcast(new Intent("close_register_activity"));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this.getApplicationContext());
        imageUploader = new ImageUploadApi();
        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog and asks the uploader to cancel before the activity is torn down.
        showProgress(false);
        if (imageUploader != null) {
            imageUploader.cancel();
        }
        super.onDestroy();
    }
}
