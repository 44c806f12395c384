/*
 * Shows or hides the circle fragment's unread-comment notice from a message-count response. Only
 * code 200 with a non-zero unread_count shows the notice, with the count in its text. Code 404
 * hands over to the activity's session-expired handling. A null body, any other code, or an error
 * hides the notice, while a failure leaves it as it was.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.jsondatas.MessageNumberInfo;

class CircleMessageCountCallback implements ObjectCallback<MessageNumberInfo> {
    final CircleFragment fragment;

    CircleMessageCountCallback(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MessageNumberInfo data) {
        if (data != null) {
            if (data.code == 200) {
                if (data.unread_count != 0) {
                    fragment.commentNotifyLayout.setVisibility(View.VISIBLE);
                    fragment.commentNotifyNumberView.setText(fragment.getString(R.string.new_messages, String.valueOf(data.unread_count)));
                } else {
                    fragment.commentNotifyLayout.setVisibility(View.GONE);
                }
            } else if (data.code == 404) {
                ((MainActivity) fragment.getActivity()).onSessionExpired();
            } else {
                fragment.commentNotifyLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.commentNotifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(int errorType) {
        fragment.commentNotifyLayout.setVisibility(View.GONE);
    }
}
