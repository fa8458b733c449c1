/*
 * An immutable event carrying one string between pages. Its Event value tells receivers how to
 * read the string.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.constant.Event;

/**
 * 页面间传递的一段文字 (如选中的品牌、服务类型) 及其事件类型
 */
public class MessageEvent {

    private final String message;

    private final Event event;

    public MessageEvent(String message, Event event) {
        this.message = message;
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public Event getEvent() {
        return event;
    }
}
