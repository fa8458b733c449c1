package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.swipelayout.SwipeLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId); closeAllItems closes
 * every row's swipe layout that is on screen.
 */
public abstract class BaseSwipeLayoutAdapter<T> extends RecyclerArrayAdapter<T> {

    private final Set<SwipeLayout> boundLayouts = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public BaseSwipeLayoutAdapter(Context context) {
        super(context);
    }

    /**
     * The id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        bind(holder.itemView, position);
    }

    public void bind(View item, int pos) {
        View swipe = item.findViewById(getSwipeLayoutResourceId(pos));
        if (swipe instanceof SwipeLayout) {
            boundLayouts.add((SwipeLayout) swipe);
        }
    }

    public void closeAllItems() {
        for (SwipeLayout layout : boundLayouts) {
            layout.close();
        }
    }
}
