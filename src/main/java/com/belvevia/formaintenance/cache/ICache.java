/*
 * Local cache contract: text is stored and read by key, and objects are stored as JSON and read
 * back into a given class.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;

/**
 * 本地缓存: 按 key 存取文本, 或存取转成 JSON 的对象
 */
public interface ICache {

    void saveCache(Context context, String key, String content);

    String readCache(Context context, String key);

    void saveGson(Context context, String key, Object obj);

    <T> T readGson(Context context, String key, Class<T> classOfT);
}
