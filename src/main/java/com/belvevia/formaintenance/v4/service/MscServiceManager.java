/*
 * Starts the MscService background service once, then starts the scheduled job through
 * JobSchedulerUtil. A check by the service's class name returns early when the service is already
 * up, so neither the start nor the scheduling is repeated.
 */
package com.belvevia.formaintenance.v4.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.qqtheme.framework.utils.ServiceUtils;

public class MscServiceManager {
    public static boolean isServiceRunning;
    public static void startService(Context context) {
        try {
            if (ServiceUtils.isServiceWorked(context, "com.belvevia.formaintenance.v4.service.MscService")) {
                return;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, MscService.class));//启动前台服务
                } else {
                    context.startService(new Intent(context, MscService.class));//启动服务
                }
                // The flag is set only when the start call did not throw, and nothing here resets
                // it.
                isServiceRunning = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scheduled job is started even when the service start threw, because that
            // exception is caught by the inner block.
            JobSchedulerUtil.Companion.getJobSchedulerInstance(context).startJobScheduler();//开启定时任务
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
