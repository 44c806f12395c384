/*
 * Caches the avatar, nick, time and content views of one unread-message row, so
 * NoReadMessageAdapter can rebind a reused row without searching its views again. All four are
 * null until the adapter sets them.
 */
package com.midevia.smartwarm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NoReadMessageViewHolder {
    
    final NoReadMessageAdapter adapter;

    ImageView avatarView;

    TextView nickView;

    TextView timeView;

    TextView contentView;

    public NoReadMessageViewHolder(NoReadMessageAdapter adapter) {
        this.adapter = adapter;
        avatarView = null;
        nickView = null;
        timeView = null;
        contentView = null;
    }
}
