/*
 * Shows year or vehicle entries as checkbox rows in a multi-select picker. getView disables a row
 * when its entry is flagged by isU, or when its id begins with the prefix held in mCurrentVn. It
 * highlights the label of the row at selectedPosition only if that row is enabled, and sets the
 * box from the entry's checked flag. Box clicks are not handled here: they go to the IMultiSelect
 * callback with the brand and vehicle ids last given to updateListView, the row, its position and
 * the whole list. The entry's checked flag is never written here, so only the callback can change
 * it.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IMultiSelect;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;

import java.util.ArrayList;

public class MultiYearKindAdapter extends BaseAdapter {

    private ArrayList<CascadeGetYearVehicle> list;
    private LayoutInflater inflater = null;
    /**
     * -1 means no row is highlighted. Positions count from 0.
     */
    private int selectedPosition = -1;
    private IMultiSelect mIMultiSelect;
    /**
     * Null until updateListView supplies them. They are passed unchanged to the click callback.
     */
    private String brandId, vehicleId;
    private String mCurrentVn;
    private Context context;

    public MultiYearKindAdapter(ArrayList<CascadeGetYearVehicle> list, Context context, IMultiSelect iMultiSelect) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.mIMultiSelect = iMultiSelect;
    }

    /**
     * Swaps in the new list, kept by reference, and the ids sent with clicks, then redraws every
     * row.
     */
    public void updateListView(ArrayList<CascadeGetYearVehicle> list, String brandId, String vehicleId) {
        this.list = list;
        this.brandId = brandId;
        this.vehicleId = vehicleId;
        notifyDataSetChanged();
    }

    public ArrayList<CascadeGetYearVehicle> getList() {
        // Returns the adapter's own list, so changes made to it show after the next redraw.
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public TextView tv;
        public CheckBox cb;
        public LinearLayout mLinearLayout;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        final CascadeGetYearVehicle item = list.get(position);
        final View convertView;

        if (view == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.year_item_layout, null);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(item.getName());
        boolean enable = true;
        // For example, with mCurrentVn "12", an entry with id "1205" is disabled and one with id
        // "2012" is not. A null mCurrentVn skips the prefix test, leaving only isU.
        if (item.isU() || (mCurrentVn != null && item.getId().startsWith(mCurrentVn))) {
            enable = false;
        }
        // A disabled box ignores taps, so the callback fires only for enabled rows.
        holder.cb.setEnabled(enable);
        holder.tv.setEnabled(enable);
        holder.cb.setChecked(item.isChecked());

        // A disabled row is never highlighted, even when it sits at selectedPosition.
        if (enable && selectedPosition == position) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }

        // Registered again on each bind, so the position and row passed to the callback match the
        // entry shown now.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIMultiSelect.YearCheckOnItemClick(brandId, vehicleId, convertView, position, list);
            }
        });
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value. The highlight moves on the next redraw, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getCurrentVn() {
        return mCurrentVn;
    }

    /**
     * Only stores the prefix. Rows are enabled or disabled anew only when they are next bound.
     */
    public void setCurrentVn(String mCurrentVn) {
        this.mCurrentVn = mCurrentVn;
    }
}
