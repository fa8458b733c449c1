/*
 * Declares a service that takes all its behaviour from the JPush JCommonService unchanged.
 */
package com.jallalor.jpush.util;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
