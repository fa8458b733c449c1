/*
 * Flattens a brand → series → model tree of maintenance schemes into one swipeable list. The list
 * holds brand label rows (type 0), series label rows (type 1) and scheme rows (type 2).
 * addAllScheme builds the rows and gives each distinct scheme number a sequential display name.
 * Only scheme rows bind a swipe layout. Their delete and activate/deactivate buttons report to the
 * optional CallBack with the row's adapter position at click time.
 */
package com.belvevia.formaintenance.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp.BrandScheme;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp.ModelsScheme;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp.SchemeData;
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp.SeriesScheme;
import com.jallalor.arch.common.util.ExchangeUtils;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.swipelayout.SwipeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The item's class alone decides the row type: BrandLabelItem, SeriesLabelItem, or anything else
 * for a scheme row.
 */
public class MaintainSchemesAdapter extends BaseSwipeLayoutAdapter<MaintainSchemesAdapter.SchemeItem> {
    /**
     * label is the display text, schemeName the generated name and data the scheme node; label
     * rows leave schemeName and data null.
     */
    public static class SchemeItem {
        private String label;
        private String schemeName;
        private SchemeData data;

        public SchemeData getData() {
            return data;
        }

        public void setData(SchemeData data) {
            this.data = data;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }
    }

    /**
     * Marker subclass with no extra state; getViewType only checks its class.
     */
    public static class BrandLabelItem extends SchemeItem {
    }

    public static class SeriesLabelItem extends SchemeItem {
    }

    /**
     * pos comes from getAdapterPosition at click time, so it can be RecyclerView.NO_POSITION while
     * the row is being removed.
     */
    public interface CallBack {
        void onInActive(int pos, SchemeItem item);

        void onActive(int pos, SchemeItem item);

        void onDelete(int pos, SchemeItem item);
    }

    /**
     * May be null; button taps are then ignored.
     */
    private CallBack mCallBack;

    class SchemeViewHolder extends BaseViewHolder<SchemeItem> {
        private Button mBtnDelete;
        private SwipeLayout mSlScheme;
        private Button mBtnActiveOrInactive;
        private TextView mTvName;
        private TextView mTvSchemeName;

        public SchemeViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_scheme);

            mSlScheme = $(R.id.sl_scheme);
            mBtnActiveOrInactive = $(R.id.btn_active_or_inactive);
            mBtnDelete = $(R.id.btn_delete);
            mTvName = $(R.id.tv_name);
            mTvSchemeName = $(R.id.tv_scheme_name);

            mSlScheme.setClickToClose(true);
        }

        @Override
        public void setData(SchemeItem data) {
            super.setData(data);
            SchemeItem item = data;
            // State 1 counts as active. The button then reads 下架 (take down) and the name uses the
            // normal text color; any other state shows 上架 (put up) and gray. getData must be
            // non-null, which addAllScheme ensures only for scheme rows.
            int state = item.getData().getState();
            mBtnActiveOrInactive.setText(state == 1 ? "下架" : "上架");
            mTvName.setText(item.getLabel());
            mTvName.setTextColor(getContext().getResources().getColor(state == 1 ? R.color.qd_text_content
                    : R.color.qd_text_content_gray));
            mTvSchemeName.setText(item.getSchemeName());
            // Listeners are set again on every bind so that a recycled holder reports its current
            // item.
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onDelete(getAdapterPosition(), data);
                    }
                }
            });

            mBtnActiveOrInactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // state was captured at bind time, so after an activate or deactivate the
                        // row must be rebound for the button to switch action.
                        if (state == 1) {
                            mCallBack.onInActive(getAdapterPosition(), data);
                        } else {
                            mCallBack.onActive(getAdapterPosition(), data);
                        }
                    }
                }
            });
        }
    }

    class BrandLabelViewHolder extends BaseViewHolder<SchemeItem> {

        private TextView mTvBrand;

        public BrandLabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_brand_label);
            // Label rows are turned off as items; only scheme rows are meant to act.
            this.itemView.setEnabled(false);
            mTvBrand = $(R.id.tv_brand);
        }

        @Override
        public void setData(SchemeItem item) {
            super.setData(item);
            mTvBrand.setText(item.getLabel());
        }
    }

    class SeriesLabelViewHolder extends BaseViewHolder<SchemeItem> {
        private TextView mTvSeries;

        public SeriesLabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.maintain_recycle_item_series_label);
            this.itemView.setEnabled(false);
            mTvSeries = $(R.id.tv_series);
        }

        @Override
        public void setData(SchemeItem data) {
            super.setData(data);
            mTvSeries.setText(data.getLabel());
        }
    }

    public MaintainSchemesAdapter(Context context) {
        super(context);
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Numbering matches getViewType: 0 brand label, 1 series label, 2 scheme; anything else yields
     * null.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new BrandLabelViewHolder(viewGroup);
            case 1:
                return new SeriesLabelViewHolder(viewGroup);
            case 2:
                return new SchemeViewHolder(viewGroup);
        }
        return null;
    }

    /**
     * The same id is returned for every position; bind decides which rows actually use it.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_scheme;
    }

    @Override
    public void bind(View item, int pos) {
        // only scheme rows carry a swipe layout
        if (getViewType(pos) == 2)
            super.bind(item, pos);
    }

    /**
     * A plain SchemeItem, or any other non-label class, falls through to type 2.
     */
    @Override
    public int getViewType(int position) {
        SchemeItem item = getItem(position);
        if (item instanceof BrandLabelItem) {
            return 0;
        } else if (item instanceof SeriesLabelItem) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Appends rows with addAll without clearing earlier ones, and numbering restarts at one on
     * each call because the name map is local. Example: brand A with its own scheme "x", and brand
     * B whose series S1 has models M1 (sn "x") and M2 (sn "y"), gives A, A's brand-scheme row
     * (first name), B, S1, M1 (first name again, same sn) and M2 (second name).
     */
    public void addAllScheme(Collection<? extends BrandScheme> collection) {
        List<SchemeItem> list = new ArrayList<>();
        HashMap<String, String> schemeNameHashMap = new HashMap<>();
        for (BrandScheme basicScheme : collection) {
            SchemeItem brandLabel = new BrandLabelItem();
            brandLabel.setLabel(basicScheme.getE());
            list.add(brandLabel);
            // A brand with its own scheme shows only that one row, and its series are not listed.
            if (basicScheme.hasScheme()) {
                SchemeItem item = new SchemeItem();
                item.setLabel("品牌保养方案");
                item.setSchemeName(generateSchemeName(schemeNameHashMap, basicScheme.getSn()));
                item.setData(basicScheme);
                list.add(item);
                continue;
            }
            // A brand with no series list keeps its label row with nothing under it; the same
            // holds for a series with no model list below.
            if (basicScheme.getSvs() == null) {
                continue;
            }
            for (SeriesScheme seriesScheme : basicScheme.getSvs()) {
                SchemeItem seriesLabel = new SeriesLabelItem();
                seriesLabel.setLabel(seriesScheme.getE());
                list.add(seriesLabel);
                if (seriesScheme.hasScheme()) {
                    SchemeItem item = new SchemeItem();
                    item.setLabel("车系保养方案");
                    item.setData(seriesScheme);
                    item.setSchemeName(generateSchemeName(schemeNameHashMap, seriesScheme.getSn()));
                    list.add(item);
                    continue;
                }
                if (seriesScheme.getSvm() == null) {
                    continue;
                }
                // Model rows use the model name as their label, while brand and series scheme rows
                // use fixed text.
                for (ModelsScheme modelsScheme : seriesScheme.getSvm()) {
                    SchemeItem item = new SchemeItem();
                    item.setData(modelsScheme);
                    item.setLabel(modelsScheme.getE());
                    item.setSchemeName(generateSchemeName(schemeNameHashMap, modelsScheme.getSn()));
                    list.add(item);
                }
            }
        }
        addAll(list);
    }

    /**
     * The same sn always gets the same name. A new sn gets "方案" plus
     * ExchangeUtils.numberToChinese(size + 1), so the first distinct sn uses 1 and the second uses
     * 2. HashMap accepts a null key, so all null sns share one name.
     */
    public String generateSchemeName(Map<String, String> nameMap, String sn) {
        String snVal = nameMap.get(sn);
        if (snVal == null) {
            snVal = "方案" + ExchangeUtils.numberToChinese(nameMap.size() + 1);
            nameMap.put(sn, snVal);
        }
        return snVal;
    }
}
