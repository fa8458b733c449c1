package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.swipelayout.SwipeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A list whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId); closeItem closes the
 * one of a position, closeAllItems every row's swipe layout that is on screen.
 */
public abstract class BaseSwipeLayoutAdapter<T> extends RecyclerArrayAdapter<T> {

    /**
     * The swipe layout last bound at each position; a recycled row moves to its new position.
     */
    private final Map<Integer, SwipeLayout> boundLayouts = new HashMap<>();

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
            Iterator<SwipeLayout> it = boundLayouts.values().iterator();
            while (it.hasNext()) {
                if (it.next() == swipe) {
                    it.remove();
                }
            }
            boundLayouts.put(pos, (SwipeLayout) swipe);
        }
    }

    public void closeItem(int position) {
        SwipeLayout layout = boundLayouts.get(position);
        if (layout != null) {
            layout.close();
        }
    }

    public void closeAllItems() {
        for (SwipeLayout layout : boundLayouts.values()) {
            layout.close();
        }
    }
}
