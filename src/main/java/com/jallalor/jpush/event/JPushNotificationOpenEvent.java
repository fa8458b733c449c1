package com.jallalor.jpush.event;

/**
 * The user opened (tapped) a push notification; the same fields as the one that arrived.
 */
public class JPushNotificationOpenEvent extends JPushNotificationEvent {
}
