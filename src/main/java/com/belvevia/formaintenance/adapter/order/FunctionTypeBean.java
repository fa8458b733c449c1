/*
 * Holds a service module name and its unread count, with plain getters and setters and no other
 * logic.
 */
package com.belvevia.formaintenance.adapter.order;

public class FunctionTypeBean {
    //服务模块
    private String serviceModule;
    //未读数量
    private int unReadcount;

    public String getServiceModule() {
        return serviceModule;
    }

    public void setServiceModule(String serviceModule) {
        this.serviceModule = serviceModule;
    }

    public int getUnReadcount() {
        return unReadcount;
    }

    public void setUnReadcount(int unReadcount) {
        this.unReadcount = unReadcount;
    }
}
