/*
 * Finds child views of a list row through a SparseArray kept in the row's tag, so later binds skip
 * findViewById.
 */
package com.midevia.smartwarm.view.select;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    // Caches child views by id in the root view's tag
    public static <T extends View> T findView(View root, int id){
        // The tag must be unset or this cache; a tag of another type fails the cast.
        SparseArray<View> views = (SparseArray<View>)root.getTag();
        if(views == null){
            views = new SparseArray<>();
            root.setTag(views);
        }
        View view = views.get(id);
        if(view == null){
            view = root.findViewById(id);
            views.put(id,view);
        }
        return (T)view;
    }
}
