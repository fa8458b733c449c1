/*
 * Holds one tag and one payload, fixed at construction; build is the same as the constructor, and
 * there are no setters.
 */
package com.jallalor.mds.im.eventbus;

/**
 * method describe：IM 模块发出的 EventBus 事件：tag 区分事件，val 为事件数据（接收方按 tag 转换类型）
 */
public class IMEvenTag {
    private String tag;
    private Object val;

    public IMEvenTag(String tag, Object val) {
        this.tag = tag;
        this.val = val;
    }

    public static IMEvenTag build(String tag, Object val) {
        return new IMEvenTag(tag, val);
    }

    public String getTag() {
        return tag;
    }

    public Object getVal() {
        return val;
    }
}
