// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): a request of runtime permissions, answered from the permissions' real state.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeRequest {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    RuntimeRequest(Context context) {
        this.context = context;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public RuntimeRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public Setting setting() {
        return new Setting(context);
    }

    /** Grants when all permissions are held; else the rationale (if the system asks for one) or onDenied. */
    public void start() {
        List<String> deniedList = AndPermission.denied(context, permissions);
        if (deniedList.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
            return;
        }
        Activity activity = Options.activity(context);
        boolean explain = false;
        for (String p : deniedList) {
            if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) explain = true;
        }
        if (explain && rationale != null) {
            rationale.showRationale(context, deniedList, new RequestExecutor() {
                @Override
                public void execute() {
                    dispatch();
                }

                @Override
                public void cancel() {
                    if (denied != null) denied.onAction(deniedList);
                }
            });
        } else {
            dispatch();
        }
    }

    /**
     * Only reads the permissions' state again and never shows the system's permission dialog,
     * unlike AndPermission, which asks the user for the denied ones. A permission that was denied
     * at start therefore stays denied here.
     */
    private void dispatch() {
        List<String> deniedList = AndPermission.denied(context, permissions);
        if (deniedList.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
