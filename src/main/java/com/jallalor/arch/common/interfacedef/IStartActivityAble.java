/*
 * Lets shared code start an activity for a result from either an Activity or a Fragment, and get
 * the context it needs.
 */
package com.jallalor.arch.common.interfacedef;

import android.content.Context;
import android.content.Intent;

/**
 * 可以启动Activity的对象(Activity、Fragment): its context and startActivityForResult.
 */
public interface IStartActivityAble {
    Context getFrameWorkContext();

    void startActivityForResult(Intent intent, int requestCode);
}
