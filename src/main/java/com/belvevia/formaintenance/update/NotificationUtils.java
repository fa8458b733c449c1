/*
 * Builds notifications for update-download progress on one low-importance channel. The constructor
 * registers the channel on Android O and later. Chained setters store the click intent, custom
 * layout, flags and alert-once choice, and getNotification applies whatever is stored at the
 * moment it is called, so set these first. clearNotification cancels only the notification posted
 * under NOTIFICATION_ID.
 */
package com.belvevia.formaintenance.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * 更新包下载进度的通知
 */
public class NotificationUtils {
    /** VersionUpdate 发出下载通知用的 id */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "version_update";
    private static final String CHANNEL_NAME = "版本更新";

    private Context mContext;
    private NotificationManager mManager;
    private PendingIntent mContentIntent;
    private RemoteViews mContent;
    private int mFlags;
    private boolean mOnlyAlertOnce;

    public NotificationUtils(Context context) {
        mContext = context;
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // reset it, so each new instance may run this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            getManager().createNotificationChannel(channel);
        }
    }

    public NotificationManager getManager() {
        // The manager is looked up once and cached; on API 26+ the constructor's channel setup is
        // the first caller.
        if (mManager == null) {
            mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        mContentIntent = intent;
        return this;
    }

    public NotificationUtils setContent(RemoteViews content) {
        mContent = content;
        return this;
    }

    /** 通知栏属性, 如 Notification.FLAG_AUTO_CANCEL */
    public NotificationUtils setFlags(int flags) {
        mFlags = flags;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        mOnlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public Notification getNotification(String title, String content, int icon) {
        // The channel id is passed on every version; below API 26 the builder ignores it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setOnlyAlertOnce(mOnlyAlertOnce);
        if (mContentIntent != null) {
            builder.setContentIntent(mContentIntent);
        }
        // When set, the custom RemoteViews replaces the standard title and text layout.
        if (mContent != null) {
            builder.setContent(mContent);
        }
        Notification notification = builder.build();
        // The flags are OR-ed into the built flags rather than assigned, so flags the builder
        // already set survive; a value of 0 changes nothing.
        notification.flags |= mFlags;
        return notification;
    }

    /** 清除下载通知 */
    public void clearNotification() {
        getManager().cancel(NOTIFICATION_ID);
    }
}
