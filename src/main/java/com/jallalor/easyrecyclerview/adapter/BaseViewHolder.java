package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a RecyclerArrayAdapter; setData binds one item to it.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The position among the adapter's data items (headers left out), or -1 when unknown. */
    public int getDataPosition() {
        // the adapter binding this row: while it binds, the row is not yet inside its RecyclerView
        RecyclerView.Adapter adapter = getBindingAdapter();
        int position = getAdapterPosition();
        if (adapter instanceof RecyclerArrayAdapter && position != RecyclerView.NO_POSITION) {
            return position - ((RecyclerArrayAdapter) adapter).getHeaderCount();
        }
        return position;
    }
}
