/*
 * Opens TimelineDetailActivity for the post at one list position when its row is tapped. It casts
 * the adapter's context to an Activity to start it. The position is fixed at bind time, and the
 * item's id is read only when the row is clicked.
 */
package com.midevia.smartwarm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.midevia.smartwarm.activity.TimelineDetailActivity;

class TimelineDetailClickListener implements OnClickListener {
    
    final TimelineAdapter adapter;
    
    private final int position;
    
    TimelineDetailClickListener(TimelineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Activity) adapter.context).startActivity(TimelineDetailActivity.createIntent(adapter.context,
                adapter.items.get(position).id));
    }

}
