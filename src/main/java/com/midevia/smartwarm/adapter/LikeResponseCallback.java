/*
 * Handles the server reply to a like sent by TimelineLikeClickListener for one timeline row. On
 * code 200 it rewrites that row's like label as the stored favour count plus one. Code 404 sends
 * the user to log in again through MainActivity, and any other code is shown as a toast. A null
 * response, a failure or an error code changes nothing.
 */
package com.midevia.smartwarm.adapter;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.jsondatas.BaseInfo;

class LikeResponseCallback implements ObjectCallback<BaseInfo> {

    final TimelineLikeClickListener clickListener;

    private final TimelineViewHolder holder;

    private final int                position;

    LikeResponseCallback(TimelineLikeClickListener clickListener, TimelineViewHolder holder,
            int position) {
        this.clickListener = clickListener;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onSuccess(BaseInfo response) {
        if (response != null) {
            if (response.code == 200) {
                // The favours string is parsed and incremented only for the label; the item keeps
                // its old value, so a stored "7" shows as 8 until the row is rebound from the
                // list.
                holder.zanView.setText(clickListener.adapter.context.getString(R.string.zan,
                        String.valueOf(
                                Integer.valueOf(clickListener.adapter.items.get(position).favours)
                                        + 1)));
            } else if (response.code == 404) {
                ((MainActivity) clickListener.adapter.context).onSessionExpired();
            } else {
                Toast.makeText(clickListener.adapter.context, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
