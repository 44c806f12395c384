/*
 * Fields are package-visible so the adapter fills them when it inflates a row and reads them when
 * it binds one; the creating adapter is kept in the final field.
 */
package com.midevia.smartwarm.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one timeline row. It is stored as the row's tag.
 */
public class TimelineViewHolder {

    final TimelineAdapter adapter;

    ImageView avatarView;

    TextView nickView;

    TextView contentView;

    ImageView picView;

    TextView timeView;

    TextView zanView;

    TextView commentCountView;

    LinearLayout commentsLayout;

    public TimelineViewHolder(TimelineAdapter adapter) {
        this.adapter = adapter;
    }
}
