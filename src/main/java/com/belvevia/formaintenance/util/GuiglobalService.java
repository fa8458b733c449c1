/*
 * A process-wide key-value store shared between screens. Both accessors synchronize on the class,
 * so writes and reads from different threads do not interleave. Values stay until overwritten.
 */
package com.belvevia.formaintenance.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间共用的少量全局值 (如结单时选的付款方式 "Payment")
 */
public class GuiglobalService {

    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized void setGlobalGuiService(String key, Object value) {
        values.put(key, value);
    }

    public static synchronized Object getGlobalGuiService(String key) {
        // An unknown key and a key stored with null both return null.
        return values.get(key);
    }
}
