/*
 * Adds an edit mode and a set of checked items on top of RecyclerArrayAdapter. The checked items
 * live in mCheckedDatas as the item objects themselves, compared with equals. The remove overrides
 * keep that list in step with the data. Check, uncheck and select-all always pass the new count
 * and the list to the optional CallBack, while remove and removeAll() call it only when the
 * checked list actually shrank. Positions passed in are data positions, and the header count is
 * added before a row is refreshed.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class EditAbleRecyclerAdapter<T> extends RecyclerArrayAdapter<T> {
    /**
     * Lookups scan the list linearly, and items that are equal to each other count as one checked
     * entry.
     */
    private ArrayList<T> mCheckedDatas = new ArrayList<>();
    private boolean mEdit = false;
    private CallBack<T> mCallBack;

    public EditAbleRecyclerAdapter(Context context) {
        super(context);
    }

    public EditAbleRecyclerAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public EditAbleRecyclerAdapter(Context context, T[] objects) {
        super(context, objects);
    }


    public void check(T data, boolean refreshItem) {
        check(data, getPosition(data), refreshItem);
    }

    public void check(int position, boolean refreshItem) {
        T data = getItem(position);
        check(data, position, refreshItem);
    }

    private void check(T data, int position, boolean refreshItem) {
        // The contains check stops an item from being listed twice, but the callback still fires
        // if the item was already checked.
        if (!mCheckedDatas.contains(data)) {
            mCheckedDatas.add(data);
        }
        if (refreshItem) {
            // Headers come before the data in the RecyclerView. For example, with 2 headers, data
            // position 3 is adapter row 5.
            notifyItemChanged(position + getHeaderCount());
        }
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void unCheck(T data, boolean refreshItem) {
        unCheck(data, getPosition(data), refreshItem);
    }

    public void unCheck(int position, boolean refreshItem) {
        T data = getItem(position);
        unCheck(data, position, refreshItem);
    }

    private void unCheck(T data, int position, boolean refreshItem) {
        // remove drops the first equal entry and does nothing if the item is absent; the callback
        // fires either way.
        mCheckedDatas.remove(data);
        if (refreshItem) {
            notifyItemChanged(position + getHeaderCount());
        }
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void unCheck(T data) {
        unCheck(data, false);
    }

    public void unCheckAll() {
        mCheckedDatas.clear();
        notifyDataSetChanged();
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void reverseSelect(T data, boolean isRefresh) {
        if (isChecked(data)) {
            unCheck(data, isRefresh);
        } else {
            check(data, isRefresh);
        }
    }

    public void reverseSelect(int position, boolean isRefresh) {
        // The item at the position is looked up first, so toggling by position acts on the same
        // checked list as toggling by object.
        if (isChecked(position)) {
            unCheck(position, isRefresh);
        } else {
            check(position, isRefresh);
        }
    }

    public boolean isChecked(T data) {
        return mCheckedDatas.contains(data);
    }

    public boolean isChecked(int position) {
        return isChecked(getItem(position));
    }

    public void checkAll() {
        // Clearing first keeps items that were already checked from being added twice.
        mCheckedDatas.clear();
        mCheckedDatas.addAll(getAllData());
        notifyDataSetChanged();
        if (mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public List<T> getCheckedData() {
        // Returns a copy, so changing it does not change the selection.
        return new ArrayList<>(mCheckedDatas);
    }

    public List<T> getUnCheckedData() {
        // removeAll uses equals, so every item equal to a checked one is left out of the result.
        List<T> allData = new ArrayList<>(getAllData());
        List<T> checkedData = getCheckedData();
        allData.removeAll(checkedData);
        return allData;
    }

    public boolean isEdit() {
        return mEdit;
    }

    public void setEdit(boolean edit) {
        // Only a real change refreshes the list and fires onEditModeChange; setting the current
        // mode again does nothing.
        if (mEdit != edit) {
            mEdit = edit;
            notifyDataSetChanged();
            if (mCallBack != null) {
                mCallBack.onEditModeChange(this, mEdit);
            }
        }
    }

    @Override
    public void remove(T object) {
        super.remove(object);
        // The data is removed first, and the callback fires only if the removed item had been
        // checked.
        int idx = mCheckedDatas.indexOf(object);
        if (idx != -1) {
            mCheckedDatas.remove(idx);
            if (mCallBack != null) {
                mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
            }
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // The size is read before clearing so that the callback fires only when something had been
        // checked.
        int checkSize = mCheckedDatas.size();
        mCheckedDatas.clear();
        if (checkSize > 0 && mCallBack != null) {
            mCallBack.onCheckChange(this, mCheckedDatas.size(), mCheckedDatas);
        }
    }

    public void removeAll(Collection<? extends T> collection) {
        // Null or empty input is ignored. Items are removed through the superclass method
        // directly, not through the override above, and no check callback fires.
        if (collection != null && collection.size() != 0) {
            for (T res : collection) {
                super.remove(res);
            }
            mCheckedDatas.removeAll(collection);
        }
    }

    /**
     * @return 是否 全选；数量不为零 和 count数量相等
     */
    public boolean isCheckAll() {
        // For example, with 5 items and 5 checked the result is true; with no items, 0 == 0 holds
        // but the count test fails, so the result is false.
        int checkedCount = getCheckedCount();
        return checkedCount == getCount() && checkedCount > 0;
    }

    public int getCheckedCount() {
        return mCheckedDatas.size();
    }

    public interface CallBack<T> {
        void onEditModeChange(EditAbleRecyclerAdapter adapter, boolean isEdit);

        /**
         * checkedData is the adapter's internal list itself, not a copy.
         */
        void onCheckChange(EditAbleRecyclerAdapter adapter, int checkedCount, List<T> checkedData);
    }

    public CallBack<T> getCallBack() {
        return mCallBack;
    }

    public void setCallBack(CallBack<T> callBack) {
        this.mCallBack = callBack;
    }

}
