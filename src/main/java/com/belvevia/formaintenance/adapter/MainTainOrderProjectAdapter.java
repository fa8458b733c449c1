/*
 * Binds each maintenance project of an order to a list row, showing its name, its crossed-out
 * original price and its current price. Under the project it shows one small inflated row per
 * material, with quantity, material prices, labour hours and hour prices. The material rows are
 * rebuilt from scratch on every bind, inside a container that a tap on the project header opens
 * and closes. Each bind opens that container again, so whether it is open lives only in the view
 * and not in the item.
 */
package com.belvevia.formaintenance.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintaiProject;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Materials;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MainTainOrderProjectAdapter extends BaseQuickAdapter<MaintaiProject, BaseViewHolder> {
    public MainTainOrderProjectAdapter(List<MaintaiProject> data) {
        // Every row uses this one layout. The given list becomes the adapter's data, and
        // BaseQuickAdapter calls convert for each row it binds.
        super(R.layout.qd_item_maintain_order_projects, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintaiProject item) {
        RelativeLayout layoutProjectName = helper.getView(R.id.layoutProjectName);
        TextView tvProjectName = helper.getView(R.id.tvProjectName);
        TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        LinearLayout layoutMaterials = helper.getView(R.id.layoutMaterials);
        // Rows are recycled, so the container may still hold the material rows of the project it
        // showed before. Clearing it first stops materials from piling up from one bind to the
        // next.
        layoutMaterials.removeAllViews();
        // One sub-row is inflated and appended per material, in list order. An empty material list
        // leaves the container empty, though the header still toggles it.
        for (Materials materials : item.getMaterials()
                ) {
            View view = View.inflate(getContext(), R.layout.qd_item_maintain_order_projects_material, null);
            //材料名录
            TextView tvMaterial = view.findViewById(R.id.tvMaterial);
            TextView tvMaterialNum = view.findViewById(R.id.tvMaterialNum);
            TextView tvOriginalMaterialPrices = view.findViewById(R.id.tvOriginalMaterialPrices);
            TextView tvMaterialPrice = view.findViewById(R.id.tvMaterialPrice);
            //工时
            TextView tvHour = view.findViewById(R.id.tvHour);
            TextView tvOriginalHourPrice = view.findViewById(R.id.tvOriginalHourPrice);
            TextView tvHourPrice = view.findViewById(R.id.tvHourPrice);

            tvMaterial.setText(materials.getMaterial());
            // Counts and hours get an X prefix and prices a ¥ prefix. For example, a material
            // count of 2 shows as X2 and a price of 35 shows as ¥35.
            tvMaterialNum.setText("X" + materials.getMaterialNum());
            tvOriginalMaterialPrices.setText("¥" + materials.getOriginalMaterialPrices());
            // setPaintFlags adds strike-through to the existing flag set, so original prices
            // show crossed out.
            tvOriginalMaterialPrices.setPaintFlags(tvOriginalMaterialPrices.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvMaterialPrice.setText("¥" + materials.getMaterialPrice());
            tvHour.setText("X" + materials.getHour());
            tvOriginalHourPrice.setText("¥" + materials.getOriginalHourPrice());
            tvOriginalHourPrice.setPaintFlags(tvOriginalHourPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvHourPrice.setText("¥" + materials.getHourPrice());
            layoutMaterials.addView(view);
        }

        tvProjectName.setText(item.getName());
        tvOriginalPrice.setText("¥" + item.getOriginalPrice());
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.setText("¥" + item.getPrice());
        // Toggles only between VISIBLE and GONE. Visibility is reset to VISIBLE on bind, so a
        // reused row does not keep the state its view last had.
        layoutMaterials.setVisibility(View.VISIBLE);
        // The listener is set again on every bind and captures this bind's container, so a
        // recycled header toggles the materials of the project it now shows.
        layoutProjectName.setOnClickListener(v -> {
            if (layoutMaterials.getVisibility() == View.VISIBLE) {
                layoutMaterials.setVisibility(View.GONE);
            } else {
                layoutMaterials.setVisibility(View.VISIBLE);
            }
        });
    }
}
