/*
 * Application subclass that, once its own onCreate has run, keeps one AppBaseApplication in a
 * static field, starts it with this context and a client id, and passes configuration changes and
 * termination on to it. Android calls attachBaseContext before onCreate, so in a fresh process the
 * field is still null at that point and that forwarding is skipped.
 */
package com.belvevia.formaintenance.module.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.jallalor.mds.im.app.IMSApplication;

public class App extends IMSApplication {

    private static AppBaseApplication application;

    public static AppBaseApplication getApplicationQD() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG1", "0000");
        application = new AppBaseApplication();
        application.onCreate(this);
        application.setClientId("019021");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (application != null) {
            application.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (application != null) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null) {
            application.onTerminate();
        }
    }
}
