// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): installs an APK file: asks for the right to install apps first where the system wants it.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

public class InstallRequest {
    private final Context context;
    private File file;
    private Rationale<File> rationale;
    private Action<File> granted;
    private Action<File> denied;

    InstallRequest(Context context) {
        this.context = context;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest rationale(Rationale<File> rationale) {
        this.rationale = rationale;
        return this;
    }

    public InstallRequest onGranted(Action<File> granted) {
        this.granted = granted;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (context.getPackageManager().canRequestPackageInstalls()) {
            install();
            return;
        }
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                Comeback.open(context, intent, () -> {
                    if (context.getPackageManager().canRequestPackageInstalls()) install();
                    else if (denied != null) denied.onAction(file);
                });
            }

            @Override
            public void cancel() {
                if (denied != null) denied.onAction(file);
            }
        };
        if (rationale != null) rationale.showRationale(context, file, executor);
        else executor.execute();
    }

    /** Hands the file to the system's package installer. */
    private void install() {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        if (granted != null) granted.onAction(file);
    }
}
