package com.jallalor.msc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.qqtheme.framework.utils.ServiceUtils;

public class MscServiceManager {
    /**
     * Set true in startService and by MscService when it starts, and never reset here.
     * MscService.playContent speaks only while it is true.
     */
    public static boolean isServiceRunning=false;//服务是否运行

    public static void startService( Context context)
    {
        //检测服务是否运行
        boolean isWorked= ServiceUtils.isServiceWorked(context,MscService.TAG);//检测服务是否运行
        // Here the flag is set only when the service is not already running; a running one set it.
        if(!isWorked)//服务没运行
        {
            isServiceRunning=true;
            // MscService calls startForeground in onStartCommand, as startForegroundService
            // requires.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, MscService.class);
                context.startForegroundService(intent);//启动前台服务
            }
            else
            {
                Intent intent = new Intent(context, MscService.class);
                context.startService(intent);//启动服务
            }
        }
    }
}
