/*
 * Forwards the given context to the Baidu map SDK initializer; nothing else is configured here.
 */
package com.baidusdk;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 百度地图SDK初始化
 */
public class BaiduSDKManager {

    public static void init(Context context) {
        SDKInitializer.initialize(context);
    }
}
