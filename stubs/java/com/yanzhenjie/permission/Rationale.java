// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): explains to the user why the request is made, then goes on or cancels.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
