/*
 * Starts the camera app to save a photo into the given file. It returns the URI written to, so the
 * caller can read the photo when the result for requestCode comes back.
 */
package com.belvevia.formaintenance.module.common.kt

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

fun Fragment.openCameraCapture(file: File, requestCode: Int): Uri {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // API 23 and below use a file URI. Newer versions use a FileProvider URI with authority
    // package name plus ".fileprovider", and need an attached activity.
    val uri = if (Build.VERSION.SDK_INT <= 23) {
        Uri.fromFile(file)
    } else {
        val context = this.activity!!
        FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        ).also {
            // Grants read and write access to every activity that handles the capture intent,
            // before that intent starts.
            val resInfoList = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName, it,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    this.startActivityForResult(intent, requestCode)
    return uri!!
}
