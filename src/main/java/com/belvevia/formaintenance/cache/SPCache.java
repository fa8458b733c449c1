/*
 * Stores strings in one private SharedPreferences file named by NAME, and objects as Gson JSON in
 * that same file: saveGson serializes and then calls saveCache, while readGson calls readCache and
 * then parses.
 */
package com.belvevia.formaintenance.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * SharedPreferences实现缓存
 */
public class SPCache implements ICache {
    public static final String NAME = "SPCache";
    //Json解析工具
    private static Gson gson = new Gson();

    @Override
    public void saveCache(Context context, String key, String content) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, content);
        // commit writes before returning, so a read right after sees the value, at the cost of
        // blocking the calling thread.
        editor.commit();
    }

    @Override
    public String readCache(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void saveGson(Context context, String key, Object obj) {
        // A null object, or one Gson fails to serialize, leaves content null; putString with null
        // removes the key, so a later readGson returns null.
        String content = null;
        if (obj != null) {
            try {
                content = gson.toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        saveCache(context, key, content);
    }

    @Override
    public <T> T readGson(Context context, String key, Class<T> classOfT) {
        String content = readCache(context, key);
        if (content != null) {
            try {
                System.out.println("###readGson:"+key+"->"+content);
                // Malformed JSON is caught and yields null, as does a missing key.
                return gson.fromJson(content, classOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
