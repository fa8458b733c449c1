/*
 * Keeps one lazily created instance and a Context set through withContext and read back through
 * getmContext; withContext returns the instance so calls can be chained.
 */
package cn.qqtheme.framework.utils;

import android.content.Context;

import java.util.HashMap;

public class CommonConfigurator {
    private static CommonConfigurator instance;
    private static final HashMap<Object, Object> JBT_CONFIGS = new HashMap<>();

    private CommonConfigurator() {

    }

    public static CommonConfigurator getInstance() {
        if (instance == null) {
            instance = new CommonConfigurator();
        }
        return instance;
    }
     /**
      * Static, so every caller sees the same context, and getmContext returns null until
      * withContext has run.
      */
     private static Context mContext = null;
    public CommonConfigurator withContext(Context context) {
        mContext = context;

        return this;
    }
    public Context getmContext(){
        return mContext;
    }
}
