/*
 * One shared instance forwards every save and read to an SPCache; reads return null when nothing
 * is stored or when no backing cache is set.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;

/**
 * 缓存的工具类
 * 目前先实现SharedPreferences的缓存
 */
public class CacheUtils implements ICache {
    private static volatile CacheUtils instance;
    /**
     * Set when the instance is built and never reassigned in this class, so the null guards below
     * always pass the call through.
     */
    private ICache iCache = new SPCache();

    /**
     * Double-checked locking over the volatile field builds at most one instance even when threads
     * race on first use.
     */
    public static CacheUtils getInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                if (instance == null) {
                    instance = new CacheUtils();
                }
            }
        }
        return instance;
    }

    private CacheUtils() {
    }

    @Override
    public void saveCache(Context context, String key, String content) {
        if (iCache != null) {
            iCache.saveCache(context, key, content);
        }
    }

    @Override
    public String readCache(Context context, String key) {
        if (iCache != null) {
            return iCache.readCache(context, key);
        }
        return null;
    }

    @Override
    public void saveGson(Context context, String key, Object obj) {
        if (iCache != null) {
            iCache.saveGson(context, key, obj);
        }
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> classOfT) {
        if (iCache != null) {
            return iCache.readGson(context, key, classOfT);
        }
        return null;
    }
}
