/*
 * Lists maintenance items as rows, each with a name and four checkboxes. Each box is paired with a
 * label whose selected state mirrors it. Binding copies the item's four apply flags onto the boxes
 * and labels, and clicks write back into the same item through its setters, so the caller's list
 * holds the user's choices. The fourth box excludes the other three: checking it clears them, and
 * checking any of the first three clears it, while the first three may be combined. ViewHolder
 * keeps each row's looked-up views on the row's tag, so recycled rows skip findViewById.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;

import java.util.List;

public class MaintenanceAddAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, as passed in. The beans edited by the click listeners are the caller's
     * own objects, and any change to the list's size needs notifyDataSetChanged to show.
     */
    private List<MaintainItemBean> mList;

    public MaintenanceAddAdapter(Context context, List<MaintainItemBean> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an id follows the slot, not the item, when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A holder is made and tagged only when no recycled view is given. Otherwise the holder
        // stored on that view's tag earlier is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.maintenance_select_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MaintainItemBean item = mList.get(i);
        holder.nameText.setText(item.getName());
        // Both the checked and the unchecked branch set the state explicitly, because a recycled
        // row still carries the states of the item it showed before.
        if(item.isApplyToFirst()){
            holder.mCheckBox1.setChecked(true);
            holder.textA.setSelected(true);
        }else {
            holder.mCheckBox1.setChecked(false);
            holder.textA.setSelected(false);
        }

        if(item.isApplyToSmall()){
            holder.mCheckBox2.setChecked(true);
            holder.textB.setSelected(true);
        }else {
            holder.mCheckBox2.setChecked(false);
            holder.textB.setSelected(false);
        }

        if(item.isApplyToBig()){
            holder.mCheckBox3.setChecked(true);
            holder.textC.setSelected(true);
        }else {
            holder.mCheckBox3.setChecked(false);
            holder.textC.setSelected(false);
        }

        if(item.isApplyToCustom()){
            holder.mCheckBox4.setChecked(true);
            holder.textD.setSelected(true);
        }else {
            holder.mCheckBox4.setChecked(false);
            holder.textD.setSelected(false);
        }

        // The four listeners are replaced on every bind and capture this item and holder, so a
        // click always edits the item the row shows now.
        final ViewHolder finalHolder = holder;
        holder.mCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked is the new state
                // here. Checking stores 1 for the first category and clears the fourth box and its
                // stored value. Unchecking stores 0 and leaves the fourth box alone.
                if (finalHolder.mCheckBox1.isChecked()) {
                    item.setMaintainFirst(1);
                    finalHolder.mCheckBox4.setChecked(false);
                    finalHolder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    finalHolder.textA.setSelected(true);
                } else {
                    item.setMaintainFirst(0);
                    finalHolder.textA.setSelected(false);
                }
            }
        });

        holder.mCheckBox2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the first box. Checking clears the fourth box and stores 2 for
                // this category; unchecking stores 0.
                if (finalHolder.mCheckBox2.isChecked()) {
                    finalHolder.mCheckBox4.setChecked(false);
                    finalHolder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    item.setMaintainSmall(2);
                    finalHolder.textB.setSelected(true);
                } else {
                    item.setMaintainSmall(0);
                    finalHolder.textB.setSelected(false);
                }
            }
        });
        holder.mCheckBox3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern again. Checking clears the fourth box and stores 3; unchecking
                // stores 0.
                if (finalHolder.mCheckBox3.isChecked()) {
                    finalHolder.mCheckBox4.setChecked(false);
                    finalHolder.textD.setSelected(false);
                    item.setUserDefinedCategory(0);
                    item.setMaintainBig(3);
                    finalHolder.textC.setSelected(true);
                } else {
                    item.setMaintainBig(0);
                    finalHolder.textC.setSelected(false);
                }
            }
        });

        holder.mCheckBox4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking the fourth box stores 4 and zeroes the other three categories, in both
                // the views and the item. Unchecking clears only its own value, so all four end up
                // unchecked.
                if (finalHolder.mCheckBox4.isChecked()) {
                    item.setUserDefinedCategory(4);
                    finalHolder.mCheckBox1.setChecked(false);
                    finalHolder.mCheckBox2.setChecked(false);
                    finalHolder.mCheckBox3.setChecked(false);
                    finalHolder.textA.setSelected(false);
                    finalHolder.textC.setSelected(false);
                    finalHolder.textB.setSelected(false);

                    item.setMaintainFirst(0);
                    item.setMaintainSmall(0);
                    item.setMaintainBig(0);
                    finalHolder.textD.setSelected(true);
                } else {
                    item.setUserDefinedCategory(0);
                    finalHolder.textD.setSelected(false);
                }
            }
        });
        return view;
    }

    /**
     * Holds the views of one row, found once when the row is inflated. Each field maps to one
     * layout id.
     */
    public class ViewHolder {
        private TextView nameText;
        private TextView textA, textB, textC, textD;
        private CheckBox mCheckBox1, mCheckBox2, mCheckBox3, mCheckBox4;

        public ViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.textName);
            textA = (TextView) itemView.findViewById(R.id.textA);
            textB = (TextView) itemView.findViewById(R.id.textB);
            textC = (TextView) itemView.findViewById(R.id.textC);
            textD = (TextView) itemView.findViewById(R.id.textD);

            mCheckBox1 = (CheckBox) itemView.findViewById(R.id.item1_cb);
            mCheckBox2 = (CheckBox) itemView.findViewById(R.id.item2_cb);
            mCheckBox3 = (CheckBox) itemView.findViewById(R.id.item3_cb);
            mCheckBox4 = (CheckBox) itemView.findViewById(R.id.item4_cb);

        }
    }
}
