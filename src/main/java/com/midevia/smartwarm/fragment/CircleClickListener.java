package com.midevia.smartwarm.fragment;

import android.view.View;

import com.midevia.smartwarm.activity.NoReadMessageListActivity;
import com.midevia.smartwarm.activity.ShareActivity;

/**
 * The comment notice opens the unread message list. The share icon opens sharing with two empty
 * strings.
 */
class CircleClickListener implements View.OnClickListener {
    final CircleFragment fragment;

    CircleClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.commentNotifyLayout) {
            fragment.startActivity(NoReadMessageListActivity.createIntent(fragment.getActivity()));
        } else if (v == fragment.shareIcon) {
            fragment.startActivity(ShareActivity.createIntent(fragment.getActivity(), "", ""));
        }
    }
}
