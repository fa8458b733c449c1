/*
 * execute hands each task to a cached pool that reuses idle threads and starts new ones without a
 * limit, so tasks do not wait in a queue.
 */
package cn.qqtheme.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SysGlobal {
    // 后台任务共用的线程池
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
