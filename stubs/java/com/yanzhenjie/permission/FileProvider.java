// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): its own FileProvider, for the APK file handed to the installer.
package com.yanzhenjie.permission;

public class FileProvider extends androidx.core.content.FileProvider {
}
