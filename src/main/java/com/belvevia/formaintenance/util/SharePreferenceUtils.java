/*
 * Stores and reads one boolean flag in a private preferences file. The first call of either
 * accessor creates a SharedPreferences instance and a single Editor, and both are kept in static
 * fields. Each accessor calls setShare before using them.
 */
package com.belvevia.formaintenance.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    @SuppressLint("CommitPrefEdits")
    private static void setShare(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("C90Share", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }
    //登录配置是否显示密码
    public static  void setSavePassWordVisable(Context context ,boolean state ){
        setShare(context);
        editor.putBoolean("savePassState" , state);
        // commit writes synchronously before returning; the same cached editor is reused by every
        // later call.
        editor.commit();
    }
    public static boolean getSavePassWordVisable(Context context ){
        setShare(context);
        // Returns false when the key has never been written.
        return sharedPreferences.getBoolean("savePassState" , false);
    }
}
