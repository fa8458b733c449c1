/*
 * Binds self-scheme vehicles into a BaseQuickAdapter list, one row per vehicle showing getNa in
 * tvVehicleName, and implements LoadMoreModule so the library's load-more module is available on
 * this adapter.
 */
package com.belvevia.formaintenance.adapter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SelfSchemeVehicleAdapter extends BaseQuickAdapter<SelfSchemeVehicles, BaseViewHolder> implements LoadMoreModule {

    public SelfSchemeVehicleAdapter() {
        super(R.layout.qd_item_maintain_vehicle);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfSchemeVehicles item) {
        helper.setText(R.id.tvVehicleName,item.getNa());
    }
}
