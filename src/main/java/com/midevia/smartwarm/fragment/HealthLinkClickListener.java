/*
 * Opens a web page for one health suggestion. It holds the title and url captured when its card
 * was filled, so each card opens its own entry.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.midevia.smartwarm.activity.WebActivity;

class HealthLinkClickListener implements View.OnClickListener {
    final HealthGoalFragment fragment;
    private String title;
    private String url;

    public HealthLinkClickListener(HealthGoalFragment fragment, String title, String url) {
        this.fragment = fragment;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(WebActivity.createIntent(fragment.getActivity(), title, url));
    }
}
