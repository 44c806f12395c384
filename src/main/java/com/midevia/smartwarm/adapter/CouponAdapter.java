/*
 * Supplies coupon rows to a list view, each showing an item's name and its money formatted into
 * the can_deductible string. Rows are recycled with a SimpleViewHolder stored as the view's tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.midevia.smartwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.jsondatas.CouponsInfo.CouponsItemInfo;

import java.util.ArrayList;

/**
 * Lists the user's coupons. The list is held by reference, so caller changes need
 * notifyDataSetChanged.
 */
public class CouponAdapter extends BaseAdapter {

    private Context                    context;

    private ArrayList<CouponsItemInfo> items;

    public CouponAdapter(Context context, ArrayList<CouponsItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads the shared list on each call, so the size is current after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder = null;
        if (convertView == null) {
            holder = new SimpleViewHolder(this);
            // Passing parent with attachToRoot false keeps the layout's own layout params without
            // adding the row to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_coupon_item, parent,
                    false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_coupon_item_title);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.tv_coupon_item_subtitle);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the texts below change.
            holder = (SimpleViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).name);
        holder.subtitleView
                .setText(context.getString(R.string.can_deductible, items.get(position).money));
        return convertView;
    }

}
