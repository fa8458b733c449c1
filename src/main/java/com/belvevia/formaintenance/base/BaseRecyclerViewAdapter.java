/*
 * Base class for RecyclerView adapters with one row layout. onCreateViewHolder inflates layoutId.
 * onBindViewHolder hands the row's data to the subclass's convert, then sets click and long-click
 * listeners that forward to the OnItemEventListener. Subclasses write only convert.
 */
package com.belvevia.formaintenance.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局的列表适配器: 子类在 convert 中绑定一行; 行的点击与长按交给 OnItemEventListener
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {

    public interface OnItemEventListener {
        void onItemClick(View view, int posion);

        boolean onItemLongClick(View view, int posion);
    }

    protected final Context mContext;
    protected final List<T> mData;
    private final int layoutId;
    private OnItemEventListener itemEventListener;

    public BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    public void setItemEventListener(OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // convert runs before the listeners are set, so any click listener a subclass sets on
        // itemView is replaced.
        convert(holder, mData.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (itemEventListener != null) {
                // Reads the position at click time, so it stays correct after items move. It is
                // RecyclerView.NO_POSITION when the row is no longer in the adapter.
                itemEventListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Returns false when no listener is set, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> itemEventListener != null && itemEventListener.onItemLongClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
