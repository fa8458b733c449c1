/*
 * Expandable maintenance-scheme detail list. Group rows are DetailItemsListBean categories and use
 * view type 1. When a category has items, its children are built on demand by getChilds: one
 * synthesized statistics row (type 2) followed by its maintenance items (type 3).
 * OnCreateViewHolder and getViewType share the 1/2/3 numbering. The adapter registers itself as
 * its own expand and collapse listener, so it can animate the header arrow between 0 and 180
 * degrees. setData restores that angle from the stored expand state whenever a header is rebound.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.ExpandRecyclerAdapter;
import com.jallalor.utils.anim.AnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own group expand and collapse listener; the constructor wires this up.
 */
public class MaintainSchemeProjectDetailsAdapter extends ExpandRecyclerAdapter implements ExpandRecyclerAdapter.OnGroupCollapseListener, ExpandRecyclerAdapter.OnGroupExpandListener {

    /**
     * Header row for one maintenance category; it shows the category text and an expand arrow.
     */
    class TypeHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean> {
        private TextView mTvMaintainType;
        private ImageView mIvArrow;

        public TypeHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_type);

            mTvMaintainType = $(R.id.tv_maintain_type);
            mIvArrow = $(R.id.iv_arrow);
        }

        /**
         * Only animates a visible arrow, over 300 ms; it is called from onGroupExpand (0→180) and
         * onGroupCollapse (180→0).
         */
        public void rotate(float fromDegrees, float toDegrees) {
            if (mIvArrow != null && mIvArrow.getVisibility() == View.VISIBLE) {
                AnimUtils.rotate(mIvArrow, fromDegrees, toDegrees, 300);
            }
        }

        @Override
        public void setData(LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean data) {
            super.setData(data);
            // Type 1 is first maintenance, 2 minor, 3 major and 4 custom; any other value leaves
            // str null, so the text is set to null. For example, type 2 with mileage 5000 and
            // intervals 6 gives "小保养5000KM或6个月一次" (minor maintenance every 5000 km or 6 months).
            int type = data.getMaintainCategoryType();
            String str = null;
            switch (type) {
                case 1:
                    // Types 1 to 3 read getCategoryData, so it must be non-null for those
                    // categories.
                    str = String.format("首次保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 2:
                    str = String.format("小保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 3:
                    str = String.format("大保养%sKM或%s个月一次", data.getCategoryData().getMileage(), data.getCategoryData().getIntervals());
                    break;
                case 4:
                    str = "自定义保养";
                    break;
                default:
                    break;
            }
            mTvMaintainType.setText(str);
            // Stops any animation left on a recycled arrow, then sets the static angle from the
            // current expand state.
            mIvArrow.clearAnimation();
            // 180 degrees marks an expanded group and 0 a collapsed one, the same end angles the
            // expand and collapse animations use.
            boolean expend = isExpend(getDataPosition());
            if (expend) {
                mIvArrow.setRotation(180);
            } else {
                mIvArrow.setRotation(0);
            }
        }
    }

    /**
     * First child row of each group; its bean is not from the response list but is copied together
     * in getChilds.
     */
    class StaticsHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean> {
        private TextView mTvCount;
        private TextView mTvMaterialPriceRaw;
        private TextView mTvMaterialPriceReal;
        private TextView mTvTimeCostRaw;
        private TextView mTvTimeCostReal;
        private TextView mTvTotalRaw;
        private TextView mTvTotalReal;

        public StaticsHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_detailstatistics);
            mTvCount = $(R.id.tv_count);
            mTvMaterialPriceRaw = $(R.id.tv_material_price_raw);
            mTvMaterialPriceReal = $(R.id.tv_material_price_real);
            mTvTimeCostRaw = $(R.id.tv_time_cost_raw);
            mTvTimeCostReal = $(R.id.tv_time_cost_real);
            mTvTotalRaw = $(R.id.tv_total_raw);
            mTvTotalReal = $(R.id.tv_total_real);
        }

        @Override
        public void setData(LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean data) {
            super.setData(data);
            // Each row below pairs the original price (原价) with the amount actually charged (实收);
            // material, hour and total must all be non-null.
            mTvCount.setText(String.format("项目数量:%s个项目", data.getItemCount()));
            mTvMaterialPriceRaw.setText(String.format("原价¥%s", data.getMaterial().getOriginalPrice()));
            mTvMaterialPriceReal.setText(String.format("实收¥%s", data.getMaterial().getPrice()));
            mTvTimeCostRaw.setText(String.format("原价¥%s", data.getHour().getOriginalPrice()));
            mTvTimeCostReal.setText(String.format("实收¥%s", data.getHour().getPrice()));
            mTvTotalRaw.setText(String.format("原价¥%s", data.getTotal().getOriginalPrice()));
            mTvTotalReal.setText(String.format("实收¥%s", data.getTotal().getPrice()));
        }
    }

    /**
     * One row per maintenance item inside an expanded category.
     */
    class DetailHolder extends BaseViewHolder<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean> {
        private TextView mTvProjectName;
        private TextView mTvMaterialName;
        private TextView mTvMaterialCount;
        private TextView mTvMaterialPriceRaw;
        private TextView mTvMaterialPriceReal;
        private TextView mTvTimeCostRaw;
        private TextView mTvTimeCostReal;
        private TextView mTvTotalRaw;
        private TextView mTvTotalReal;

        public DetailHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_detail);
            mTvProjectName = $(R.id.tv_project_name);
            mTvMaterialName = $(R.id.tv_material_name);
            mTvMaterialCount = $(R.id.tv_material_count);
            mTvMaterialPriceRaw = $(R.id.tv_material_price_raw);
            mTvMaterialPriceReal = $(R.id.tv_material_price_real);
            mTvTimeCostRaw = $(R.id.tv_time_cost_raw);
            mTvTimeCostReal = $(R.id.tv_time_cost_real);
            mTvTotalRaw = $(R.id.tv_total_raw);
            mTvTotalReal = $(R.id.tv_total_real);
        }

        @Override
        public void setData(LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean data) {
            super.setData(data);
            mTvProjectName.setText(data.getName());
            mTvMaterialName.setText(data.getMaterialName());
            mTvMaterialCount.setText(data.getMaterialNum());
            mTvMaterialPriceRaw.setText(String.format("原价¥%s", data.getMaterialOriginalPrice()));
            mTvMaterialPriceReal.setText(String.format("实收¥%s", data.getMaterialPrice()));
            mTvTimeCostRaw.setText(String.format("原价¥%s", data.getHourOriginalPrice()));
            mTvTimeCostReal.setText(String.format("实收¥%s", data.getHourPrice()));
            mTvTotalRaw.setText(String.format("原价¥%s", data.getTotalOriginalPrice()));
            mTvTotalReal.setText(String.format("实收¥%s", data.getTotalPrice()));
        }
    }

    public MaintainSchemeProjectDetailsAdapter(Context context) {
        super(context);

        setOnGroupCollapseListener(this);
        setOnGroupExpandListener(this);
    }

    /**
     * The cases match getViewType's numbering; an unknown type returns null.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new TypeHolder(viewGroup);
            case 2:
                return new StaticsHolder(viewGroup);
            case 3:
                return new DetailHolder(viewGroup);
            default:
                return null;
        }
    }

    /**
     * Classifies rows by bean class; any other object falls back to the base adapter's type.
     */
    @Override
    public int getViewType(int position) {
        Object t = getItem(position);
        if (t instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) {
            return 1;
        } else if (t instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean) {
            return 2;
        } else if (t instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean.MaintainItemListBean) {
            return 3;
        }
        return super.getViewType(position);
    }

    /**
     * Groups for which getChilds returns null report zero children.
     */
    @Override
    public int getChildCount(int groupPosition) {
        List<? extends Object> childs = getChilds(groupPosition);
        return childs != null ? childs.size() : 0;
    }

    /**
     * Builds a new list on every call: the statistics row first, then all maintenance items. For
     * example, a group with itemCount 3 and three items gives four children, with statistics at
     * child 0 and the items at 1 to 3. itemCount only gates this; how many items are appended
     * comes from getMaintainItemList.
     */
    @Override
    public List<? extends Object> getChilds(int groupPosition) {
        Object list = getItem(groupPosition);
        if (list instanceof LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) {
            LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean data = (LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean) list;
            if (data.getItemCount() > 0) {
                List<Object> result = new ArrayList<>();
                // Copies the group's totals, category, hours, count, type and material into a
                // separate bean, so the summary can be told apart in getViewType and rendered by
                // StaticsHolder.
                LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean statics = new LoadSchemeVehicleDetailsResp.DataBean.DetailItemsStatisticsBean();
                statics.setTotal(data.getTotal());
                statics.setCategoryData(data.getCategoryData());
                statics.setHour(data.getHour());
                statics.setItemCount(data.getItemCount());
                statics.setMaintainCategoryType(data.getMaintainCategoryType());
                statics.setMaterial(data.getMaterial());
                result.add(statics);
                result.addAll(data.getMaintainItemList());
                return result;
            }
        }
        // Rows that are not groups, and groups with itemCount 0 or less, have no children.
        return null;
    }

    /**
     * holder can be null or another type, for example when the header is off screen; then nothing
     * animates, and setData sets rotation 0 when the row is bound again.
     */
    @Override
    public void onGroupCollapse(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int groupPosition,
                                long itemId) {
        if (holder != null && holder instanceof TypeHolder) {
            TypeHolder d3Holder = (TypeHolder) holder;
            d3Holder.rotate(180, 0);
        }
    }

    /**
     * Mirror of onGroupCollapse, turning the arrow from 0 to 180.
     */
    @Override
    public void onGroupExpand(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int groupPosition, long itemId) {
        if (holder != null && holder instanceof TypeHolder) {
            TypeHolder d3Holder = (TypeHolder) holder;
            d3Holder.rotate(0, 180);
        }
    }
}
