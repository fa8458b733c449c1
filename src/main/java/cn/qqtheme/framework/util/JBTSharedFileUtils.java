package cn.qqtheme.framework.util;

public class JBTSharedFileUtils {

    public static void setGuid(String guid){
        JBTSharedPreference.addCustomAppProfile(JBTSPKeyUtils.GUID,guid);
    }
    /**
     * Passes an empty string as the fallback value for a missing guid.
     */
    public static String getGuid(){
        return JBTSharedPreference.getCustomAppProfile(JBTSPKeyUtils.GUID,"");
    }
}
