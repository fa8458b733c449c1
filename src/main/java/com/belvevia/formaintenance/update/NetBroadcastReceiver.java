/*
 * Listens for connectivity broadcasts and shows a toast only on the change into the no-network
 * state. It remembers the last state per receiver instance, so repeated disconnect broadcasts
 * toast once.
 */
package com.belvevia.formaintenance.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.belvevia.formaintenance.util.CommonUtils;

/**
 * 下载更新包时的网络变化: 断网时提示
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * -1 means no broadcast has been seen yet, so a first broadcast that already reports no
     * network still shows the toast.
     */
    private int lastNetState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netState = CommonUtils.isNetworkAvailable(context);
        if (netState == 0 && lastNetState != 0) {
            Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
        }
        lastNetState = netState;
    }
}
