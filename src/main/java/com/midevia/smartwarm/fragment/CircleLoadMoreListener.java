/*
 * Pages the circle timeline. On a load-more request it passes a cursor, and when nothing is loaded
 * yet it passes "0", which CircleTimelineCallback treats as a fresh load that clears the list.
 */
package com.midevia.smartwarm.fragment;

import com.midevia.smartwarm.view.LoadMoreCallback;

class CircleLoadMoreListener implements LoadMoreCallback {
    final CircleFragment fragment;

    CircleLoadMoreListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // continue from the creation time of the last loaded item
        if (fragment.timelineItems.size() > 0) {
            fragment.loadTimeline(fragment.timelineItems.get(fragment.timelineItems.size() - 1).ctime);
        } else {
            fragment.loadTimeline("0");
        }
    }
}
