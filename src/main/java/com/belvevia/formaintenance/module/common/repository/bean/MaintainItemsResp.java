package com.belvevia.formaintenance.module.common.repository.bean;

import java.util.List;

/**
 * A reply whose data is a list of scheme items; each call has its own subclass, so the screens can
 * tell the replies apart.
 */
public abstract class MaintainItemsResp extends BaseBidServiceResp {

    private List<MaintainItemBean> data;

    public List<MaintainItemBean> getData() {
        return data;
    }

    public void setData(List<MaintainItemBean> data) {
        this.data = data;
    }
}
