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
        RecyclerView.Adapter adapter = getOwnerAdapter();
        int position = getAdapterPosition();
        if (adapter instanceof RecyclerArrayAdapter && position != RecyclerView.NO_POSITION) {
            return position - ((RecyclerArrayAdapter) adapter).getHeaderCount();
        }
        return position;
    }

    private RecyclerView.Adapter getOwnerAdapter() {
        RecyclerView recyclerView = getOwnerRecyclerView();
        return recyclerView == null ? null : recyclerView.getAdapter();
    }

    private RecyclerView getOwnerRecyclerView() {
        View view = itemView;
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view instanceof RecyclerView) return (RecyclerView) view;
        }
        return null;
    }
}
