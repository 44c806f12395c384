/*
 * Sends a like for the post at one list position when its label is tapped. It passes the row's
 * holder and position to a LikeResponseCallback so the reply can update that label.
 */
package com.midevia.smartwarm.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.midevia.smartwarm.api.TimelineApi;

class TimelineLikeClickListener implements OnClickListener {
    
    final TimelineAdapter adapter;

    private final int               position;

    private final TimelineViewHolder holder;

    TimelineLikeClickListener(TimelineAdapter adapter, int position, TimelineViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's constructor already creates the client; this builds one only if the field
        // has since become null.
        if (adapter.client == null) {
            adapter.client = new TimelineApi();
        }
        adapter.client.favourTimeline(adapter.context, adapter.items.get(position).id,
                new LikeResponseCallback(this, holder, position));
    }

}
