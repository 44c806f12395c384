/*
 * Shows a static note screen whose only interaction is a back button handled by a
 * NoteCloseListener built with this activity.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.base.ShareCaptureActivity;

public class NoteActivity extends ShareCaptureActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteActivity.class);
        return intent;
    }

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        // activity_note must contain iv_note_back; otherwise findViewById returns null and setting
        // the listener throws.
        backButton = (ImageView)findViewById(R.id.iv_note_back);
        backButton.setOnClickListener(new NoteCloseListener(this));
    }
}
