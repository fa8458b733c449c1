/*
 * Base for custom message bodies, carrying only the dataType string that names the body's kind.
 */
package com.jallalor.mds.im.bean;

/**
 * method describe：自定义消息的基类，dataType 区分消息种类（location_info、shop_info、tips_info）
 */
public class BaseCustomMessage {

    private String dataType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
