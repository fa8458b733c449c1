// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): a callback with the request's data (the permissions, the file, or nothing).
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
