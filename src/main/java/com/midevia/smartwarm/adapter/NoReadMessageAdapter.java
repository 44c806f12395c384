/*
 * Lists unread messages, showing the avatar, nick, time and content of each NoReadMessageItemInfo.
 * Rows are inflated once and recycled through a NoReadMessageViewHolder kept in the view's tag.
 * Every bind sets all four views again, which keeps a reused row from showing the previous
 * message's data.
 */
package com.midevia.smartwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo.NoReadMessageItemInfo;
import com.midevia.smartwarm.util.StringUtils;

import java.util.ArrayList;

public class NoReadMessageAdapter extends BaseAdapter {

    private Context                                             context;

    private ArrayList<NoReadMessageItemInfo> items;

    /**
     * The list is stored as given, so later changes to it appear once the list view is told to
     * refresh.
     */
    public NoReadMessageAdapter(Context context, ArrayList<NoReadMessageItemInfo> items) {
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoReadMessageViewHolder holder = null;
        if (convertView == null) {
            holder = new NoReadMessageViewHolder(this);
            // Inflated against the parent without attaching, so the row root's layout params are
            // kept; the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_no_read_message_item,
                    parent, false);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.iv_no_read_message_head_avatar);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_no_read_message_nick);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_no_read_message_time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_no_read_message_content);
            convertView.setTag(holder);
        } else {
            // A reused row always carries a holder, because the tag is set whenever a row is
            // inflated here.
            holder = (NoReadMessageViewHolder) convertView.getTag();
        }
        // fromAvatar wins over commentAvatar. If both are empty, the row's default image is put
        // back.
        if (!StringUtils.isEmpty(items.get(position).fromAvatar)) {
            Picasso.with(context).load(items.get(position).fromAvatar).fit()
                    .into(holder.avatarView);
        } else if (!StringUtils.isEmpty(items.get(position).commentAvatar)) {
            Picasso.with(context).load(items.get(position).commentAvatar).fit()
                    .into(holder.avatarView);
        } else {
            // Cancelling first stops a Picasso load still pending for this reused view from later
            // replacing the default image.
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ic_launcher);
        }
        // fromNick wins over commentNick. If both are empty, the nick is cleared.
        if (!StringUtils.isEmpty(items.get(position).fromNick)) {
            holder.nickView.setText(items.get(position).fromNick);
        } else if (!StringUtils.isEmpty(items.get(position).commentNick)) {
            holder.nickView.setText(items.get(position).commentNick);
        } else {
            holder.nickView.setText("");
        }
        // Time and content are set as given, with no empty check, unlike the avatar and nick.
        holder.timeView.setText(items.get(position).showTime);
        holder.contentView.setText(items.get(position).content);
        return convertView;
    }

}
