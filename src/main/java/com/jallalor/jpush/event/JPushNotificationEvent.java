/*
 * Holds one arrived push notification (title, alert text, extra JSON and notification id), filled
 * from a JPush Bundle by bundleToEvent. A handler can flag it as dealt with through setDisposed,
 * and toJson serialises the whole event with Gson.
 */
package com.jallalor.jpush.event;

import android.os.Bundle;

import com.google.gson.Gson;

/**
 * A push notification that arrived: its title, text and extra JSON, as JPush delivers them.
 * isDisposed marks it handled.
 */
public class JPushNotificationEvent {
    private String title;
    private String alert;
    private String extra;
    private int notificationId;
    private boolean disposed;

    /**
     * A null bundle leaves every field as it was. A key missing from the bundle gives null, or 0
     * for the notification id.
     */
    public void bundleToEvent(Bundle bundle) {
        if (bundle == null) return;
        title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        alert = bundle.getString("cn.jpush.android.ALERT");
        extra = bundle.getString("cn.jpush.android.EXTRA");
        notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
    }

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public String getExtra() {
        return extra;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void setDisposed(boolean disposed) {
        this.disposed = disposed;
    }

    /**
     * Gson serialises the private fields by reflection, so the disposed flag is included along
     * with the notification data.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
