/*
 * Shows each SchemeVehicle as one row of qd_item_maintain_vehicle, and only its name is written
 * into tvVehicleName. Implementing LoadMoreModule lets the BaseQuickAdapter library attach its
 * load-more support to this list.
 */
package com.belvevia.formaintenance.adapter;

import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SpraintSelfSchemeVehicleAdapter extends BaseQuickAdapter<SchemeVehicle, BaseViewHolder> implements LoadMoreModule {
    public SpraintSelfSchemeVehicleAdapter() {
        super(R.layout.qd_item_maintain_vehicle);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchemeVehicle item) {
        TextView textView = helper.getView(R.id.tvVehicleName);
        textView.setText(item.getName());
    }
}
