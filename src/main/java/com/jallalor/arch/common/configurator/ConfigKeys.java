/*
 * Names the configuration entries an application registers, such as the API host, interceptor and
 * application context.
 */
package com.jallalor.arch.common.configurator;

public enum ConfigKeys {
    CONFIG_READY,
    APPLICATION_CONTEXT,
    API_HOST,
    ACTIVITY,
    HANDLER,
    LOADER_DELAYED,
    INTERCEPTOR,//拦截器
    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,
    JAVASCRIPT_INTERFACE,
    ORC_AK,
    ORC_SK;
}
