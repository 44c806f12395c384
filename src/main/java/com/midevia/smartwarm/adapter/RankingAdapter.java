/*
 * Shows a ranking, one row per RankingItemInfo, with its place, name and data value. The first
 * three places get medal backgrounds instead of a number.
 */
package com.midevia.smartwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.jsondatas.RankingInfo.RankingItemInfo;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

    private Context                     context;

    private ArrayList<RankingItemInfo> items;

    public RankingAdapter(Context context, ArrayList<RankingItemInfo> items) {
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
        // convertView is ignored and a new row is inflated on every call, so no background or text
        // carries over from another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_ranking_item, null);
        final TextView positionView = (TextView) convertView
                .findViewById(R.id.tv_ranking_item_position);
        final TextView userView = (TextView) convertView.findViewById(R.id.tv_ranking_item_user);
        final TextView valueView = (TextView) convertView.findViewById(R.id.tv_ranking_item_value);
        // Positions are zero-based: 0, 1 and 2 get the first, second and third backgrounds. From
        // position 3 on, the text is position + 1, so position 3 shows "4".
        if (position == 0) {
            positionView.setBackgroundResource(R.drawable.ic_first);
        } else if (position == 1) {
            positionView.setBackgroundResource(R.drawable.ic_second);
        } else if (position == 2) {
            positionView.setBackgroundResource(R.drawable.ic_third);
        } else {
            positionView.setText(String.valueOf(position + 1));
        }
        userView.setText(items.get(position).name);
        valueView.setText(items.get(position).data);
        return convertView;
    }

}
