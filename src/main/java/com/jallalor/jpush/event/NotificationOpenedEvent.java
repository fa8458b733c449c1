package com.jallalor.jpush.event;

/**
 * A tapped notification: its extras JSON and type; isHandled marks it done.
 */
public class NotificationOpenedEvent {
    private String extras;
    private String type;
    private boolean handled;

    public NotificationOpenedEvent(String extras, String type) {
        this.extras = extras;
        this.type = type;
    }

    public String getExtras() {
        return extras;
    }

    public String getType() {
        return type;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
