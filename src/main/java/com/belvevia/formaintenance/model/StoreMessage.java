/*
 * An immutable event that pairs a StoreMessageInfo selection with its Event type, so the store
 * edit page can tell which field it fills.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;

/**
 * 门店编辑页收到的选择结果 (品牌等) 及其事件类型
 */
public class StoreMessage {

    private final StoreMessageInfo message;

    private final Event event;

    public StoreMessage(StoreMessageInfo message, Event event) {
        this.message = message;
        this.event = event;
    }

    public StoreMessageInfo getMessage() {
        return message;
    }

    public Event getEvent() {
        return event;
    }
}
