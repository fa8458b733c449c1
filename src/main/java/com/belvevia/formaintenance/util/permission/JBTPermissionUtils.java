/*
 * Runs an Android runtime permission request for a context whose activity is a FragmentActivity.
 * checkPermission filters out permissions already granted; if none are missing it calls onSucceed
 * at once. Otherwise it attaches a headless RequestFragment that carries the listener and the
 * missing permissions. The fragment asks the system in onCreate, sorts the answers in
 * onRequestPermissionsResult, calls the listener once and then removes itself.
 */
package com.belvevia.formaintenance.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvevia.formaintenance.util.GuiHelper;
import com.belvevia.formaintenance.util.permission.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 已全部授予时直接回调 onSucceed, 否则向用户申请未授予的权限, 结果回调 listener
 */
public class JBTPermissionUtils {

    public static final int REQUEST_CODE = 0x1101;

    private static final String TAG = "JBTPermissionUtils";

    public static void checkPermission(Context context, String[] permissions, PermissionListener listener) {
        // Only the missing permissions are requested, so the system prompt never repeats
        // permissions the app already holds.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // This branch reports the whole input array, not a filtered one; an empty input array
            // also ends here, with no prompt.
            listener.onSucceed(REQUEST_CODE, permissions);
            return;
        }
        android.app.Activity activity = GuiHelper.getActivity(context);
        // Without a FragmentActivity there is nowhere to attach the fragment, so the permissions
        // that are still missing are reported as failed.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onFailed(REQUEST_CODE, denied.toArray(new String[0]));
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        // These are plain fields, not fragment arguments, so they are lost if the system recreates
        // the fragment; onCreate then removes the fragment.
        fragment.listener = listener;
        fragment.permissions = denied.toArray(new String[0]);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // commit() would throw.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** 无界面的 Fragment, 代为申请权限并接收结果 */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Covers a fragment recreated by the system with its fields empty: it removes itself
            // without requesting anything or calling back.
            if (permissions == null || listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // A permission with no matching grant result counts as denied, for instance when the
            // request was interrupted and the result arrays are shorter.
            for (int i = 0; i < permissions.length; i++) {
                (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            // Example: CAMERA granted and location denied calls onFailed with only the location
            // permission. An empty result, with nothing granted or denied, also goes to onFailed,
            // with an empty array.
            if (denied.isEmpty() && !granted.isEmpty()) {
                listener.onSucceed(requestCode, granted.toArray(new String[0]));
            } else {
                listener.onFailed(requestCode, denied.toArray(new String[0]));
            }
            // The fragment is removed after the callback, so a finished request leaves no fragment
            // behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
