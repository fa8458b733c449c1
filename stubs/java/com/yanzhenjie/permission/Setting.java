// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): opens the app's settings screen; onComeback runs when the user is back.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Setting {
    public interface Action {
        void onAction();
    }

    private final Context context;
    private Action comeback;

    Setting(Context context) {
        this.context = context;
    }

    public Setting onComeback(Action comeback) {
        this.comeback = comeback;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        Comeback.open(context, intent, () -> {
            if (comeback != null) comeback.onAction();
        });
    }
}
