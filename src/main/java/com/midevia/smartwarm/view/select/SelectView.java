/*
 * Overlay that shows a string list over an activity's content and reports the picked row. show()
 * detaches any overlay already found by its fixed id, binds a fresh adapter and item listener,
 * caps the list height, then adds itself to the activity's content. A row tap hides it and calls
 * the listener; a backdrop tap hides it with no callback.
 */
package com.midevia.smartwarm.view.select;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ldz.reyangjia.R;

import java.util.ArrayList;

public class SelectView extends FrameLayout {
    private Context context;
    private View root;
    private ListView listView;
    private SelectAdapter adapter;
    /**
     * Package-private so ItemClickListener can call it; replaced at each show.
     */
    OnItemSelectedListener listener;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private OnClickListener rootClickListener = new DismissClickListener(this);
    /**
     * The activity's content view, handed back to the listener as parent.
     */
    View parent;

    public SelectView(Context context){
        super(context);
        init(context);
    }
    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_select, this);
        // This fixed id is how show() finds an overlay already attached to the activity.
        setId(R.id.select_view_id);
        root = findViewById(R.id.layout_select_root);
        root.setBackgroundColor(getResources().getColor(R.color.app_color_dim));
        root.setOnClickListener(rootClickListener);
        listView = (ListView)findViewById(R.id.lv_select_list);
    }
    private void init(Context context){
        this.context = context;
        initView();
    }
    // With more than 8 items, sizes the list to about 7.65 rows so the next row shows partly
    private void limitListHeight(ListView listView){
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null){
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if(listAdapter.getCount() > 8){
            // Summed afresh at each show, not onto an earlier show's height.
            params.height = 0;
            for (int i = 0;i < 8;i++){
                View listItem = listAdapter.getView(i,null,listView);
                // A spec of 0 is UNSPECIFIED in both dimensions, so each row takes its natural
                // height.
                listItem.measure(0, 0);
                if(i == 7){
                    // The eighth row adds 65% of its height and no divider; seven 100px rows with
                    // 1px dividers plus 65 give 772px.
                    params.height += listItem.getMeasuredHeight() * 0.65;
                }else {
                    params.height += listItem.getMeasuredHeight() + listView.getDividerHeight();
                }
            }
            listView.setLayoutParams(params);
        }
    }
    public void show(Activity activity, ArrayList<String> items, OnItemSelectedListener l){
        parent = activity.findViewById(android.R.id.content);
        // The overlay found may be this same instance; it is detached before being added again.
        SelectView view = (SelectView) activity.findViewById(R.id.select_view_id);
        if(view != null){
            ((ViewGroup)parent).removeView(view);
        }
        listener = l;
        adapter = new SelectAdapter(getContext(),items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        limitListHeight(listView);
        // A tap may have hidden this overlay at an earlier show.
        setVisibility(VISIBLE);
        activity.addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

}
