/*
 * Feeds a string list to a ListView, one row per string, with the string set as the row's text.
 */
package com.midevia.smartwarm.view.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ldz.reyangjia.R;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {
    private ArrayList<String>  items;
    private LayoutInflater inflater;
    private Context context;
    public SelectAdapter(Context context,ArrayList<String> data){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A null list becomes empty, so getCount returns 0 instead of failing; a non-null list is
        // kept by reference, so later changes to it show up.
        if(data != null){
            items = data;
        }else {
            items = new ArrayList<>();
        }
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
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; ViewHolder caches its text view lookup in the row's tag.
        if(convertView == null){
            // Passing false lets the ListView attach the row itself.
            convertView = inflater.inflate(R.layout.view_select_item,parent,false);
        }
        TextView name = ViewHolder.findView(convertView, R.id.tv_select_item_name);
        name.setText(items.get(position));
        return convertView;
    }
}
