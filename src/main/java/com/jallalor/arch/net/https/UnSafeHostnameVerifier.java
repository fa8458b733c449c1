/*
 * Hostname verifier that passes every check to the platform's default HttpsURLConnection verifier
 * and returns its answer unchanged.
 */
package com.jallalor.arch.net.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname校验，使用系统默认的校验规则
 */
public class UnSafeHostnameVerifier implements HostnameVerifier {
  
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
