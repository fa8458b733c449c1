/*
 * Builds and shows AlertDialogs from nullable arguments and returns the dialog already on screen,
 * which a caller can keep to dismiss it later. There are three shapes: two buttons, one button, or
 * a text field with two buttons.
 */
package com.belvevia.formaintenance.module.common.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText

/**
 * Plain confirmation dialogs. A null context shows nothing and returns null; a button without a
 * listener just closes the dialog.
 */
object DialogUtils {

    /**
     * Each button closes the dialog after its listener runs; pressing back cancels it without
     * calling either listener.
     */
    @JvmStatic
    fun showTwoOptionsDialog(
        context: Context?, title: CharSequence?, message: CharSequence?,
        positive: CharSequence?, positiveListener: DialogInterface.OnClickListener?,
        negative: CharSequence?, negativeListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, positiveListener)
            .setNegativeButton(negative, negativeListener)
            .show()
    }

    /**
     * setCancelable(false) blocks back and outside touches, so the one button is the only way to
     * close this dialog.
     */
    @JvmStatic
    fun showSingleOptionDialog(
        context: Context?, title: CharSequence?, message: CharSequence?,
        positive: CharSequence?, positiveListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive, positiveListener)
            .show()
    }

    /**
     * Asks for the name of a custom maintenance item; confirm hands the typed (trimmed) name on.
     */
    @JvmStatic
    fun showAddCustomMaintainItemDialog(
        activity: Activity?,
        onConfirm: (dialog: DialogInterface, which: Int, input: String) -> Unit,
        cancelListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        activity ?: return null
        // The field is made with the activity as its context; its text is read only when confirm
        // is tapped, and an empty field hands on an empty string.
        val input = EditText(activity)
        input.hint = "请输入项目名称"
        return AlertDialog.Builder(activity)
            .setTitle("添加自定义项目")
            .setView(input)
            .setPositiveButton("确定") { dialog, which -> onConfirm(dialog, which, input.text.toString().trim()) }
            .setNegativeButton("取消", cancelListener)
            .show()
    }
}
