/*
 * Holds the summary in a single DataBean reached through getData, with the vehicles as
 * SchemeVehicleBean entries and the counts as ItemGengeralSituation entries.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.util.List;

/**
 * A scheme's summary before it takes effect: its vehicles and its item counts per category.
 */
public class LoadGeneralStituationDataResp extends BaseBidServiceResp {

    /**
     * Null until set, and both lists inside may also be null, so readers check each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * applyVehicleType is singular here, unlike applyVehicleTypes in
         * LoadSchemeVehicleDetailsResp, so the two replies' vehicle lists are read through
         * differently named getters.
         */
        private List<SchemeVehicleBean> applyVehicleType;
        private List<ItemGengeralSituation> itemGeneralSituation;

        public List<SchemeVehicleBean> getApplyVehicleType() {
            return applyVehicleType;
        }

        public void setApplyVehicleType(List<SchemeVehicleBean> applyVehicleType) {
            this.applyVehicleType = applyVehicleType;
        }

        public List<ItemGengeralSituation> getItemGeneralSituation() {
            return itemGeneralSituation;
        }

        public void setItemGeneralSituation(List<ItemGengeralSituation> itemGeneralSituation) {
            this.itemGeneralSituation = itemGeneralSituation;
        }
    }
}
