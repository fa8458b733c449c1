/*
 * Checks runtime permissions and asks the user for every missing one in a single system request,
 * then reports the outcome through one callback. A check for an Activity or Fragment first reduces
 * the given list to the permissions not yet granted. The shorter overloads start from the manifest
 * permissions that also appear in the fixed static list. If any remain, the listener is stored in
 * a static field and the request is sent with SDK_PERMISSION_REQUEST. The host must forward its
 * onRequestPermissionsResult to this class, which collects the denied permissions and hands them
 * to the stored listener once.
 */
package com.jallalor.utils.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.jallalor.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 在需要检查多个权限时，一次性申请所有未授权的权限
 */
public class PermissionUtils {

	/**
	 * Receives the outcome; unGrantedPermissions is null when nothing had to be requested, and a
	 * list (possibly empty) after a real request.
	 */
	public interface  OnPermissionCheckListener{
		void onPermissionCheckResult(boolean success,List<String> unGrantedPermissions);
	}
	/**
	 * Candidate runtime permissions; getUsePermissions keeps only those that the app also declares
	 * in its manifest.
	 */
	private static ArrayList<String> requestPermissions = new ArrayList<String>();
	/**
	 * Listener for the single pending request; each check that sends a request replaces it, so
	 * with overlapping checks only the last caller hears back.
	 */
	private static OnPermissionCheckListener onPermissionCheckListener;
	static {

		requestPermissions.add(Manifest.permission.RECORD_AUDIO);
		requestPermissions.add(Manifest.permission.GET_ACCOUNTS);
		requestPermissions.add(Manifest.permission.READ_PHONE_STATE);
		requestPermissions.add(Manifest.permission.CALL_PHONE);
		requestPermissions.add(Manifest.permission.CAMERA);
		requestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		requestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	/**
	 * Request code that onRequestPermissionsResult matches; results carrying any other code are
	 * ignored.
	 */
	public final static int SDK_PERMISSION_REQUEST = 10000;
	/**
	 * activity需要实现
	 	@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.d("####onRequestPermissionsResult:"+requestCode);
		// Other request codes and a null array leave the stored listener untouched.
		if (requestCode == SDK_PERMISSION_REQUEST && null!=permissions) {
			ArrayList<String> unGrantedPermissions = new ArrayList<String>();
			//收集未被授权的权限
			for(int j=0;j<permissions.length;j++){
				Logger.d("####onRequestPermissionsResult:"+permissions[j]+"->"+grantResults[j]);
				if(grantResults[j] != PackageManager.PERMISSION_GRANTED){
					unGrantedPermissions.add(permissions[j]);
				}
			}
			if (null != onPermissionCheckListener){
				// The field is cleared before the call so the listener fires at most once and may
				// start a new check from inside its callback.
				OnPermissionCheckListener listener = onPermissionCheckListener;
				onPermissionCheckListener = null;
				// success is true only when every returned permission was granted, and the list is
				// then empty rather than null. An empty permissions array (cancelled request) reports failure.
				listener.onPermissionCheckResult(permissions.length > 0 && unGrantedPermissions.size() == 0,unGrantedPermissions);
			}
		}
	}

	public static void checkPermission(Fragment fragment, List<String> permissionList, OnPermissionCheckListener listener) {
		// Below Android 6.0 permissions are granted at install, so success is reported at once
		// with a null list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> unGrantedPermissions = new ArrayList<String>();
			for (String permission : permissionList) {
				// Requires the fragment to be attached, since getContext() supplies the permission
				// check.
				if (fragment.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					unGrantedPermissions.add(permission);
				}
			}

			if (unGrantedPermissions.size() > 0) {//权限没有授权
				onPermissionCheckListener = listener;
				Logger.d("####requestPermissions fragment");
				// The fragment receives the result in its own onRequestPermissionsResult, which
				// must forward to this class for the listener to be called.
				fragment.requestPermissions(unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]), SDK_PERMISSION_REQUEST);
			} else {

				if (null != listener){
					listener.onPermissionCheckResult(true,null);
				}
			}

		}else{

			if (null != listener){
				listener.onPermissionCheckResult(true,null);
			}

		}
	}
	/**
	 * Checks the manifest-declared permissions that appear in requestPermissions; if there are
	 * none, the list is empty and success is reported at once.
	 */
	public static void checkPermission(Fragment fragment, OnPermissionCheckListener listener) {
		List<String> usePermissionList = getUsePermissions(fragment.getContext());
		checkPermission(fragment,usePermissionList,listener);
	}

	public static void checkPermission(Activity activity, List<String> permissionList, OnPermissionCheckListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// ActivityCompat delivers the result to the activity through this callback interface,
			// so an activity without it could not report back.
			if (!(activity instanceof ActivityCompat.OnRequestPermissionsResultCallback)){
				throw new RuntimeException("activity must be implements  ActivityCompat.OnRequestPermissionsResultCallback");
			}
			List<String> unGrantedPermissions = new ArrayList<String>();
			for (String permission : permissionList) {
				// -1 is not PERMISSION_GRANTED, so a permission whose check throws is treated as
				// missing and requested.
				int result = -1;
				try {
					result = ActivityCompat.checkSelfPermission(activity, permission);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				Logger.d("####checkSelfPermission "+permission+" "+result);
				if (result != PackageManager.PERMISSION_GRANTED) {
					Logger.d("####unGrantedPermissions "+permission);
					// The rationale flag is only logged; it does not change which permissions are
					// requested.
					boolean should = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
					if (should == false) {
						Logger.d("####shouldShowRequestPermissionRationale "+permission);
					}
					unGrantedPermissions.add(permission);
				}
			}
			if (unGrantedPermissions.size() > 0) {
				onPermissionCheckListener = listener;
				Logger.d("####requestPermissions activity"+unGrantedPermissions.size());
				ActivityCompat.requestPermissions(activity, unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]), SDK_PERMISSION_REQUEST);
			} else {
				if (null != listener){
					listener.onPermissionCheckResult(true,null);
				}
			}
		} else {
			if (null != listener){
				listener.onPermissionCheckResult(true,null);
			}
		}
	}

	public static void checkPermission(Activity activity, OnPermissionCheckListener listener) {
		List<String> usePermissionList = getUsePermissions(activity);
		checkPermission(activity,usePermissionList,listener);
	}

	/**
	 * Returns the app's requested permissions that are also in requestPermissions, in the order
	 * PackageManager lists them; for example, a manifest with INTERNET and CAMERA yields [CAMERA].
	 * If the package lookup fails, the list is empty.
	 */
	public static List<String> getUsePermissions(Context context){
		PackageManager packageManager = context.getPackageManager();
		List<String> usePermissionList = new ArrayList<String>();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;  //获取到应用声明的所有权限
			if (permissions != null){
				for (int i = 0; i < permissions.length; i++) {
					String usesPermissionName = permissions[i];
					if (requestPermissions.contains(usesPermissionName)) {
						Logger.d("####usesPermissionName=" + usesPermissionName);
						usePermissionList.add(usesPermissionName);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return usePermissionList;
	}
}
