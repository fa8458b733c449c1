/*
 * Renders each SpraypintProject from the list given to the constructor as a row. The row shows the
 * project's show name, its original price struck through and its current price. Both prices get a
 * "¥" prefix.
 */
package com.belvevia.formaintenance.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypintProject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SpraypaintSellOrderAdapter extends BaseQuickAdapter<SpraypintProject, BaseViewHolder>{

    public SpraypaintSellOrderAdapter(List<SpraypintProject> data) {
        super(R.layout.qd_item_spraypaint_sellorder,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpraypintProject item) {
        TextView tvShowName = helper.getView(R.id.tvShowName);
        TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
        TextView tvCurrentPrice = helper.getView(R.id.tvCurrentPrice);
        tvShowName.setText(item.getShowName());
        // The price's string form is appended after the sign with no formatting. OR-ing the strike
        // flag into the existing flags keeps any other paint flags, and repeating it on every bind
        // has no further effect.
        tvOriginalPrice.setText("¥"+item.getOriginalPrice());
        // Adds strike-through to the paint flags, so the original price shows crossed out.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvCurrentPrice.setText("¥"+item.getCurrentPrice());
    }
}
