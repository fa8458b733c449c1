// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): the kinds of request that can be made for a context.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Options {
    private final Context context;

    Options(Context context) {
        this.context = context;
    }

    public RuntimeRequest runtime() {
        return new RuntimeRequest(context);
    }

    public OverlayRequest overlay() {
        return new OverlayRequest(context);
    }

    public InstallRequest install() {
        return new InstallRequest(context);
    }

    static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
