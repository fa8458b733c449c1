/*
 * Loads typefaces from the app's assets and caches them by asset name, so repeated requests for
 * the same file return the same Typeface.
 */
package com.jallalor.utils.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.WeakHashMap;

public class TypefaceUtils {
    /**
     * Keys are weakly held, so an entry can disappear once nothing else references that name
     * string, and a later call loads the asset again.
     */
    private static WeakHashMap<String, Typeface> typefaceWeakHashMap = new WeakHashMap<String, Typeface>();

    public static Typeface createFromAsset(Context context, String assetName) {
        Typeface typeface = typefaceWeakHashMap.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                typefaceWeakHashMap.put(assetName, typeface);
            } catch (RuntimeException e) {
                // A failed load returns null and caches nothing, so the next call retries.
                e.printStackTrace();
            }
        }
        return typeface;
    }
}
