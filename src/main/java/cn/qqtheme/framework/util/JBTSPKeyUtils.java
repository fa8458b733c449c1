/*
 * Holds the shared-preference key string under which the user ID is stored.
 */
package cn.qqtheme.framework.util;

public class JBTSPKeyUtils {
    public static final String GUID = "guid";//用户ID
}
