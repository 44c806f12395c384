/*
 * Feeds a list view with one row per ConfigItemInfo. Each row shows the item's name, its score
 * followed by the jewel string, and the can_deductible string formatted with its money value. Rows
 * are recycled through a CouponsConfigViewHolder stored in the view's tag, so each row's three
 * text views are looked up only once.
 */
package com.midevia.smartwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.jsondatas.ScoreConfigInfo.ConfigItemInfo;

import java.util.ArrayList;

public class CouponsConfigAdapter extends BaseAdapter {

    private Context                           context;

    private ArrayList<ConfigItemInfo> items;

    /**
     * The list is stored as given, so later changes to it appear once the list view is told to
     * refresh.
     */
    public CouponsConfigAdapter(Context context, ArrayList<ConfigItemInfo> items) {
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
        CouponsConfigViewHolder holder = null;
        if (convertView == null) {
            holder = new CouponsConfigViewHolder(this);
            // Inflated with a null parent, so layout params on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_coupons_config_item,
                    null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_coupons_config_item_name);
            holder.scoreView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_config_item_score);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_config_item_money);
            convertView.setTag(holder);
        } else {
            holder = (CouponsConfigViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).name);
        // Score and the jewel string are joined with no separator; a score of 50 gives "50"
        // followed directly by the jewel text.
        holder.scoreView.setText(items.get(position).score + context.getString(R.string.jewel));
        holder.moneyView
                .setText(context.getString(R.string.can_deductible, items.get(position).money));
        return convertView;
    }

}
