/*
 * Binds timeline posts to list rows: author avatar and nick, text, optional picture, time, like
 * count and comment count. Each bind attaches two fresh listeners for that position. One opens the
 * post's detail screen when the row is tapped; the other sends a like through the shared
 * TimelineApi client. Context, items and client are package-visible because those listeners and
 * LikeResponseCallback read them directly.
 */
package com.midevia.smartwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.smartwarm.api.TimelineApi;
import com.midevia.smartwarm.jsondatas.TimelineInfo;
import com.midevia.smartwarm.util.StringUtils;

import java.util.ArrayList;

public class TimelineAdapter extends BaseAdapter {
    
    /**
     * TimelineDetailClickListener casts this to Activity, and LikeResponseCallback casts it to
     * MainActivity on a 404 reply.
     */
    Context                  context;

    ArrayList<TimelineInfo.TimelineItemInfo> items;

    /**
     * Created in the constructor and shared by every like request from this adapter's rows.
     * TimelineLikeClickListener builds a new one only if it is null.
     */
    TimelineApi              client;

    public TimelineAdapter(Context context, ArrayList<TimelineInfo.TimelineItemInfo> items) {
        client = new TimelineApi();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineViewHolder holder = null;
        if (convertView == null) {
            holder = new TimelineViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.view_timeline_item, parent,
                    false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_timeline_avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_timeline_nick);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_timeline_content);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_timeline_pic);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_timeline_time);
            holder.zanView = (TextView) convertView.findViewById(R.id.tv_timeline_zan);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_timeline_comment);
            holder.commentsLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_timeline_comments);
            convertView.setTag(holder);
        } else {
            holder = (TimelineViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, because a reused row may now stand for a different
        // position.
        convertView.setOnClickListener(new TimelineDetailClickListener(this, position));
        // Empty avatar, nick, time, favours and comments put back the row's fresh look, so a
        // recycled row shows nothing of its previous item.
        if (!StringUtils.isEmpty(items.get(position).user.avatar)) {
            Picasso.with(context).load(items.get(position).user.avatar).fit()
                    .into(holder.avatarView);
        } else {
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ic_launcher);
        }
        if (!StringUtils.isEmpty(items.get(position).user.nick)) {
            holder.nickView.setText(items.get(position).user.nick);
        } else {
            holder.nickView.setText("");
        }
        // Empty text hides the content view with INVISIBLE, which keeps its space. An empty
        // picture uses GONE, which frees the space.
        if (!StringUtils.isEmpty(items.get(position).content)) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(items.get(position).content);
        } else {
            holder.contentView.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(items.get(position).image)) {
            holder.picView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(position).image).fit()
                    .into(holder.picView);
        } else {
            holder.picView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(items.get(position).showTime)) {
            holder.timeView.setText(items.get(position).showTime);
        } else {
            holder.timeView.setText("");
        }
        // With a favour count, the zan string is formatted with it; otherwise the plain like
        // string is shown.
        if (!StringUtils.isEmpty(items.get(position).favours)) {
            holder.zanView.setText(
                    context.getString(R.string.zan, items.get(position).favours));
        } else {
            holder.zanView.setText(R.string.like);
        }
        // The holder is passed along so the like reply can update this row's label directly.
        holder.zanView.setOnClickListener(new TimelineLikeClickListener(this, position, holder));
        if (!StringUtils.isEmpty(items.get(position).comments)) {
            holder.commentCountView.setText(items.get(position).comments);
        } else {
            // A missing comment count shows "0".
            holder.commentCountView.setText("0");
        }
        return convertView;
    }

    /**
     * Returning false for every position means the list view sends no item clicks for these rows;
     * taps are handled only by the listeners set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
