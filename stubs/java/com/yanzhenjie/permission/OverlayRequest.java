// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): a request to draw over other apps: granted when the system allows it, else asked for in its settings screen.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class OverlayRequest {
    private final Context context;
    private Rationale<Void> rationale;
    private Action<Void> granted;
    private Action<Void> denied;

    OverlayRequest(Context context) {
        this.context = context;
    }

    public OverlayRequest rationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    public OverlayRequest onGranted(Action<Void> granted) {
        this.granted = granted;
        return this;
    }

    public OverlayRequest onDenied(Action<Void> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (Settings.canDrawOverlays(context)) {
            if (granted != null) granted.onAction(null);
            return;
        }
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                Comeback.open(context, intent, () -> {
                    if (Settings.canDrawOverlays(context)) {
                        if (granted != null) granted.onAction(null);
                    } else if (denied != null) {
                        denied.onAction(null);
                    }
                });
            }

            @Override
            public void cancel() {
                if (denied != null) denied.onAction(null);
            }
        };
        if (rationale != null) rationale.showRationale(context, null, executor);
        else executor.execute();
    }
}
