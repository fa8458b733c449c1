/*
 * Turns a shop-type code string into its display label.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;

public class LogicUtils {
    public static String getShopsGoldShops(Context context,String type) {
        String result = null;
        // Codes "0" to "4" map to fixed labels, and null, an empty string or any other code
        // returns null.
        if (type==null||type.equals("")){
            return null;
        }
        if (type.equals("0")){
            return "维修店";
        }
        if (type.equals("1")){
            return "快修店";
        }

        if (type.equals("2")){
            return "4S店";
        }

        if (type.equals("3")){
            return "连锁店";
        }

        if (type.equals("4")){
            result = "专修店";
        }
        return result;
    }
}
