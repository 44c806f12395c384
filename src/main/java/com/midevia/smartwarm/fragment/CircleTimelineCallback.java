/*
 * Applies one timeline response to the circle fragment's list, using the cursor it was built with
 * to tell a fresh load from an appended page. On code 200 the items are added and the adapter is
 * notified. Code 404 triggers the activity's session-expired handling, and other codes show the
 * server's message.
 */
package com.midevia.smartwarm.fragment;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.jsondatas.TimelineInfo;

class CircleTimelineCallback implements ObjectCallback<TimelineInfo> {
    final CircleFragment fragment;
    private final String timeCursor;

    CircleTimelineCallback(CircleFragment fragment, String timeCursor) {
        this.fragment = fragment;
        this.timeCursor = timeCursor;
    }

    @Override
    public void onSuccess(TimelineInfo data) {
        if (data != null) {
            if (data.code == 200) {
                // a zero cursor means a fresh load, so drop the old items
                if (Double.valueOf(timeCursor) == 0) {
                    fragment.timelineItems.clear();
                }
                // New items go after any kept ones, so the next load-more cursor becomes the ctime
                // of this page's last item.
                fragment.timelineItems.addAll(data.timelines);
                fragment.timelineAdapter.notifyDataSetChanged();
            } else if (data.code == 404) {
                ((MainActivity) fragment.getActivity()).onSessionExpired();
            } else {
                Toast.makeText(fragment.getActivity(), data.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Of the three outcomes, only this one calls finishLoading.
     */
    @Override
    public void onFailure() {
        fragment.timelineListView.finishLoading();
    }

    @Override
    public void onError(int errorType) {
    }
}
