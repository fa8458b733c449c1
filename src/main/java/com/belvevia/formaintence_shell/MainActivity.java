/*
 * Shows the activity_main layout, then logs at error level, under the tag "label", the display
 * label of the permission group that READ_EXTERNAL_STORAGE belongs to.
 */
package com.belvevia.formaintence_shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.belvevia.formaintenance.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("TAG1","12345");
        getUsesPermission(this);
    }

    /**
     * Returns nothing; the label goes only to the log, looked up through the given context's
     * PackageManager.
     */
    public static void getUsesPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PermissionInfo permissionInfo = pm // 请在这里尝试不同的权限名称（permissionName），查看对应的Label
                    .getPermissionInfo("android.permission.READ_EXTERNAL_STORAGE", 0);
            PermissionGroupInfo group = pm.getPermissionGroupInfo(
                    permissionInfo.group, 0);
            Log.e("label", "label==" + group.loadLabel(pm).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

}
