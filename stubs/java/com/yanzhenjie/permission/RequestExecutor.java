// Stand-in for AndPermission 2.0-rc (com.yanzhenjie.permission): lets a rationale go on with the request, or cancel it.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
