/*
 * Shows a flat list as an expandable tree. Clicking a row with children inserts those children
 * directly below it, and clicking an expanded row removes them again. mParentMap links each
 * inserted child to its parent. mExpendMap counts, for each expanded item, how many rows currently
 * lie below it, including rows from nested expansions, so that collapse knows how many rows to
 * delete. The adapter registers itself as the superclass click listener and, after handling each
 * click, forwards it to the listener given to setOnItemClickListener.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public abstract class ExpandRecyclerAdapter extends EditAbleRecyclerAdapter<Object> implements RecyclerArrayAdapter.OnItemClickListener {

    private OnItemClickListener mProxyOnItemClickListener;

    /**
     * getChildCount decides whether a row can expand, and getChilds supplies the rows that are
     * inserted.
     */
    public abstract int getChildCount(int index);

    public abstract List<?> getChilds(int index);
    /**
     * Keys are item objects, so the maps depend on equals and hashCode, and equal items share one
     * entry.
     */
    private HashMap<Object, Object> mParentMap = new HashMap<>();
    private HashMap<Object, Integer> mExpendMap = new HashMap<>();

    /**
     * A row counts as expanded only while its count is above 0, since collapse can leave an
     * ancestor's count at 0.
     */
    public boolean isExpend(int index) {
        Object data = getItem(index);
        Integer dataExpendCount = mExpendMap.get(data);
        return dataExpendCount != null && dataExpendCount > 0;
    }

    public boolean canExpend(int index) {
        int childSize = getChildCount(index);
        return childSize > 0;
    }

    /**
     * Example: A at 0 has children B and C; expanding A inserts them at 1 and 2 and records A→2.
     * Expanding B at 1 with children D, E and F inserts them at 2 to 4, adds 3 to each ancestor (A
     * becomes 5) and records B→3.
     */
    public void expend(int index) {
        Object data = getItem(index);
        List<?> childs = getChilds(index);
        if (childs != null) {
            insertAll(childs, index + 1);
            Object parent = data;
            while (true) {
                // Walks up the parent chain and adds the new rows to each ancestor's count, so
                // collapsing an ancestor later also removes these nested rows.
                Object pParent = mParentMap.get(parent);
                if (pParent == null) {
                    break;
                }
                Integer pExpendCount = mExpendMap.get(pParent);
                if (pExpendCount == null) {
                    pExpendCount = childs.size();
                } else {
                    pExpendCount += childs.size();
                }
                mExpendMap.put(pParent, pExpendCount);
                parent = pParent;
            }
            mExpendMap.put(data, childs.size());
            for (Object child : childs) {
                // Each inserted child is linked to this row so that later expansions below it can
                // walk back up the chain.
                mParentMap.put(child, data);
            }
        }
    }

    public void collapse(int index) {
        Object data = getItem(index);
        Integer dataExpendCount = mExpendMap.get(data);
        if (dataExpendCount == null) return;
        // The counted rows are removed from just below this row, nested expansions included. In
        // the example, collapsing A removes 5 rows, and remove(int) clears each removed row's map
        // entries.
        removeAll(index + 1, dataExpendCount);
        Object parent = data;
        while (true) {
            Object pParent = mParentMap.get(parent);
            if (pParent == null) {
                break;
            }
            Integer pExpendCount = mExpendMap.get(pParent);
            if (pExpendCount != null) {
                // Each ancestor loses the same count, with a floor of 0. In the example,
                // collapsing B (3 rows) takes A from 5 to 2.
                pExpendCount -= dataExpendCount;
            } else {
                pExpendCount = dataExpendCount;
            }
            if (pExpendCount < 0) pExpendCount = 0;
            mExpendMap.put(pParent, pExpendCount);
            parent = pParent;
        }
        // This row's own count is removed last, so isExpend returns false for it afterwards.
        mExpendMap.remove(data);
    }

    public ExpandRecyclerAdapter(Context context) {
        super(context);
        // The super call is needed because this class overrides setOnItemClickListener to store
        // outside listeners in a separate field.
        super.setOnItemClickListener(this);
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
        mParentMap.remove(object);
        mExpendMap.remove(object);
    }

    @Override
    public void remove(int index) {
        // The map entries are cleared first because the item can no longer be found by index once
        // it has been removed.
        Object data = getItem(index);
        mParentMap.remove(data);
        mExpendMap.remove(data);
        super.remove(index);
    }

    @Override
    public void clear() {
        super.clear();
        mParentMap.clear();
        mExpendMap.clear();
    }


    protected void removeAll(int index, int count) {
        // The same index is removed count times, because each removal shifts the next row into
        // that index.
        for (int i = 0; i < count; i++) {
            remove(index);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long itemId) {
        // The list changes before the group listeners and the forwarded click run, so all of them
        // see the new rows.
        if (isExpend(position)) {
            collapse(position);
            if (mOnGroupCollapseListener != null) {
                mOnGroupCollapseListener.onGroupCollapse(parent, holder, position, itemId);
            }
        } else {
            // A row with no children is neither expanded nor reported, but the click is still
            // forwarded.
            if (canExpend(position)) {
                expend(position);
                if (mOnGroupExpandListener != null) {
                    mOnGroupExpandListener.onGroupExpand(parent, holder, position, itemId);
                }
            }
        }
        if (mProxyOnItemClickListener != null) {
            mProxyOnItemClickListener.onItemClick(parent, holder, position, itemId);
        }
    }

    public OnGroupExpandListener getOnGroupExpandListener() {
        return mOnGroupExpandListener;
    }

    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        this.mOnGroupExpandListener = onGroupExpandListener;
    }

    public OnGroupCollapseListener getOnGroupCollapseListener() {
        return mOnGroupCollapseListener;
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
        this.mOnGroupCollapseListener = onGroupCollapseListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mProxyOnItemClickListener;
    }

    /**
     * Outside listeners go into the proxy field instead of replacing this adapter in the
     * superclass slot.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mProxyOnItemClickListener = onItemClickListener;
    }

    private OnGroupCollapseListener mOnGroupCollapseListener;

    private OnGroupExpandListener mOnGroupExpandListener;

    public interface OnGroupExpandListener {
        void onGroupExpand(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long itemId);
    }

    public interface OnGroupCollapseListener {
        void onGroupCollapse(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long itemId);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
