package com.jallalor.arch.common.extension

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

import com.jallalor.arch.common.R

/**
 * 显示toast提示
 *
 * @receiver Context
 * @param message String
 */
fun Context?.showToast(message: String) {
    this?.let {
        // The toast is built inside runOnMainThread so callers on any thread can use it; a null
        // Context does nothing.
        runOnMainThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * 显示toast提示
 *
 * @receiver Context
 * @param messageId Int
 */
fun Context?.showToast(@StringRes messageId: Int) {
    // A null Context gives an empty message that is then dropped by the overload above.
    showToast(this?.resources?.getString(messageId).orEmpty())
}

/**
 * 显示progressDialog
 *
 * @receiver Context
 * @param title CharSequence?
 * @param message CharSequence?
 * @return ProgressDialog?
 */
fun Context?.showProgressDialog(
    title: CharSequence? = null,
    message: CharSequence? = null
): ProgressDialog? {
    this?.let {
        return ProgressDialog(it).apply {
            setTitle(title)
            setMessage(message)
            // Back key cannot close it; the caller must keep the returned dialog and dismiss it.
            // Null only when the Context is null.
            setCancelable(false)
        }.also { dialog ->
            dialog.show()
        }
    }
    return null
}

/**
 * 获取自定义属性attr的颜色数值
 *
 * @receiver Context
 * @param resId Int
 * @return Int
 */
fun Context.getAttrTypedValueData(@AttrRes resId: Int): Int {
    val typedValue = TypedValue()
    //resolveRefs用于决定是否需要提取typed value以获得最终资源值
    theme.resolveAttribute(resId, typedValue, true)
    // If the theme lacks the attribute, resolveAttribute returns false and data stays 0.
    return typedValue.data
}

/**
 * 获取typedvalue实例
 *
 * @receiver Context
 * @param resId Int
 * @return TypedValue
 */
fun Context.getAttrTypedValue(@AttrRes resId: Int): TypedValue {
    val typedValue = TypedValue()
    //resolveRefs用于决定是否需要提取typed value以获得最终资源值
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue
}

/**
 * 根据name获取layout的资源id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getLayoutId(name: String): Int {
    // getIdentifier returns 0 when no resource of that name and type exists; the same holds for
    // the lookups below.
    return resources.getIdentifier(name, "layout", packageName)
}

/**
 * 根据name获取string的资源id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getStringId(name: String): Int {
    return resources.getIdentifier(name, "string", packageName)
}

/**
 * 根据name获取drawable的资源id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getDrawableId(name: String): Int {
    return resources.getIdentifier(name, "drawable", packageName)
}

/**
 * 根据name获取style的资源id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getStyleId(name: String): Int {
    return resources.getIdentifier(name, "style", packageName)
}

/**
 * 根据name获取id的资源id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getIdIdentifier(name: String): Int {
    return resources.getIdentifier(name, "id", packageName)
}

/**
 * 根据name获取color的id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getColorId(name: String): Int {
    return resources.getIdentifier(name, "color", packageName)
}

/**
 * 根据name获取dimen的id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getDimenId(name: String): Int {
    return resources.getIdentifier(name, "dimen", packageName)
}

/**
 * 根据name获取anim的id号
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getAnimId(name: String): Int {
    return resources.getIdentifier(name, "anim", packageName)
}

/**
 * 根据name获取styleable的id号
 *
 * @receiver Context
 * @param name String
 * @return IntArray?
 */
fun Context.getStyleableIntArray(name: String): IntArray? {
    return try {
        // R$styleable holds an IntArray per declare-styleable, e.g. "Foo", and an Int index per
        // attribute, e.g. "Foo_bar". Any failure, including a wrong field kind, gives null.
        val f = Class.forName("$packageName.R\$styleable").getDeclaredField(name)
        f.get(null) as IntArray
    } catch (t: Throwable) {
        null
    }
}

/**
 * 根据name获取styleable的id下的索引的id号，失败时返回0
 *
 * @receiver Context
 * @param name String
 * @return Int
 */
fun Context.getStyleableIntArrayIndex(name: String): Int {
    return try {
        // Pass the "Styleable_attr" name here; an array name or missing field gives 0.
        val f = Class.forName("$packageName.R\$styleable").getDeclaredField(name)
        f.get(null) as Int
    } catch (t: Throwable) {
        0
    }
}

/**
 * 获取全面屏的屏幕信息
 *
 * @receiver Context
 * @return DisplayMetrics
 */
fun Context.getRealMetrics(): DisplayMetrics {
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Real metrics include the system bar areas; before API 17 only the app-usable area is
        // available.
        wm.defaultDisplay.getRealMetrics(dm)
    } else {
        wm.defaultDisplay.getMetrics(dm)
    }
    return dm
}

/**
 * 获取status的高度
 *
 * @receiver Context
 * @return Int
 */
fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // If the dimen is not found, resourceId is 0 and this throws Resources.NotFoundException.
    return resources.getDimensionPixelSize(resourceId)
}

/**
 * 通过需要额外设置的主题style获取layoutinflater
 *
 * @receiver Context
 * @param style Int?
 * @return LayoutInflater
 */
fun Context.layoutInflaterTheme(@StyleRes style: Int? = null): LayoutInflater {
    style?.let {
        // The clone keeps the original inflater's setup and only overlays the given style on the
        // current theme.
        return LayoutInflater.from(this).cloneInContext(ContextThemeWrapper(this, it))
    }
    return LayoutInflater.from(this)
}


/**
 * 获取当前主题的colorPrimaryDark颜色
 *
 * @receiver Context
 * @return Int
 */
fun Context.getColorPrimaryDark() =
    this.getAttrTypedValueData(R.attr.colorPrimaryDark)

/**
 * 获取当前主题的colorPrimary颜色
 *
 * @receiver Context
 * @return Int
 */
fun Context.getColorPrimary() =
    this.getAttrTypedValueData(R.attr.colorPrimary)

/**
 * 是否是主进程
 *
 * @receiver Context
 */
fun Context.isOnMainProcess(): Boolean {
    var processName = ""
    val pid = Process.myPid()
    val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    run breaking@{
        mActivityManager.runningAppProcesses.forEach { process ->
            if (process.pid == pid) {
                // Stops at the first process with our pid; if none matches, processName stays
                // empty and the result is false.
                processName = process.processName
                return@breaking
            }
        }
    }
    // The main process is named after the package; extra processes carry a suffix, so they compare
    // unequal.
    val result = processName == packageName
    Log.d(packageName, "isMainProcess:$processName->$result")
    return result
}
