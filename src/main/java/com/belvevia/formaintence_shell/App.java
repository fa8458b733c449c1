/*
 * Application class that delegates its lifecycle to an AppBaseApplication created in onCreate and
 * kept in a static field, so getApplicationQD can hand it to other code. The delegate is given the
 * client id from BuildConfig only after its own onCreate has run. The other overrides skip the
 * delegate while the field is still null.
 */
package com.belvevia.formaintence_shell;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.belvevia.formaintenance.module.common.base.AppBaseApplication;
import com.belvevia.formaintenance_shell.BuildConfig;
import com.jallalor.mds.im.app.IMSApplication;

public class App extends IMSApplication {
    private static AppBaseApplication application;

    /**
     * The delegate, for the first-run consent page (LaunchAuthPage) to start the SDKs; null until
     * onCreate has run.
     */
    public static AppBaseApplication getApplicationQD() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG1","0000");
        application = new AppBaseApplication();
        // The delegate is started before the client id is set, so anything it does in onCreate
        // runs without that id.
        application.onCreate(this);

        application.setClientId(BuildConfig.CLIENT_ID);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so in a new process the field is still
        // null here and the delegate is not given this base context.
        if (application != null){
            application.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (application != null){
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null){
            application.onTerminate();
        }
    }
}
