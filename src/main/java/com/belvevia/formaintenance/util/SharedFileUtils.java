/*
 * Wraps one private SharedPreferences file named shared_file behind an object created on first
 * use, whose static preferences and editor are set by the first getInstance call. The generic put
 * methods write and commit at once, and the get methods read with a default given by the caller.
 * The named getters and setters each use a fixed key, and the defaults they pass decide the
 * behaviour before anything is written, such as FIRST_START and LoginStart reading true.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedFileUtils {

    private static SharedFileUtils instance;
    /**
     * Created once and shared by every put; commit after each put writes on the calling thread and
     * returns only once the value is stored.
     */
    private static SharedPreferences.Editor mEditor;
    private static final String SHARE_PREFERENCES_FILE_NAME = "shared_file";// 存放一个SharedPreferences文件名
    private static SharedPreferences mSharedPreferences;

    private static Set<String> defalue = new HashSet<String>();

    private SharedFileUtils() {
    }

    public static SharedFileUtils getInstance(Context context) {
        if (null == instance) {
            synchronized (SharedFileUtils.class) {
                instance = new SharedFileUtils();
                // The Context from the first call opens the file, and later calls return the
                // stored object and ignore their Context.
                mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
                mEditor = mSharedPreferences.edit();
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // Each write commits at once, so a value is visible to the next get without any extra
        // step.
        mEditor.putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    public void putSet(String key, Set<String> val) {
        mEditor.putStringSet(key, val).commit();
    }

    public Set<String> getSet(String key, Set<String> defValue) {
        return mSharedPreferences.getStringSet(key, defValue);
    }

    public boolean getBoolean(String key, boolean defaultBoolean) {
        return mSharedPreferences.getBoolean(key, defaultBoolean);
    }

    public String getString(String key, String defaultString) {
        return mSharedPreferences.getString(key, defaultString);
    }

    public int getInt(String key, int defaultInt) {
        return mSharedPreferences.getInt(key, defaultInt);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    public long getLong(String key, Long defaultLong) {
        // The default is unboxed to long before the lookup, so it must not be null.
        return mSharedPreferences.getLong(key, defaultLong);
    }

    public String getSystemLanguage() {
        // Falls back to zh_CN when no language has been saved; no setter in this class writes
        // SYS_LANGUAGE.
        return mSharedPreferences.getString("SYS_LANGUAGE", "zh_CN");
    }

    public void setMatchCode(String code){
        putString("matchcode",code);
    }

    public String getMatchCode(){
        // Returns the fixed default code whenever no code has been stored.
        return getString("matchcode","10674");
    }

    //设置电话号码
    public void setTelno(String Telno) {
        putString("telno",Telno);
    }

    //获取电话号码
    public String gettelno() {
        // Gives an empty string, not null, when no number is stored.
        return getString("telno", "");
    }



    /**
     * 获取登录密码的显示密码状态
     *
     * @return
     */
    public boolean getLoginPswVisibleState() {
        return mSharedPreferences.getBoolean("login_psw_state", false);
    }

    /**
     * 设置登录密码的显示密码状态
     *
     * @param isVisible 是否显示密码 true为是，false为否。
     */
    public void setLoginPswVisibleState(boolean isVisible) {
        // Same effect as putBoolean with this key: a put followed by commit.
        mEditor.putBoolean("login_psw_state", isVisible);
        mEditor.commit();
    }

    /**
     * 设置第一次进入应用标志
     * @param bool
     */
    public void setFirstFlag(boolean bool){
        putBoolean("FIRST_START",bool);
    }

    /**
     * 获取第一次进入应用标志
     * @return
     */
    public boolean getFirstFlag(){
        // Reads true until setFirstFlag(false) is called, so a fresh install counts as the first
        // start.
        return getBoolean("FIRST_START",true);
    }


    /**
     * 重新启动应用标志
     * @param bool
     */
    public void setLoginStart(boolean bool){
        putBoolean("LoginStart",bool);
    }

    /**
     * 获取重启应用标志
     * @return
     */
    public boolean getLoginStart(){
        return getBoolean("LoginStart",true);
    }

    /**
     * 设置旧APK文件大小
     */
    public void setOldApkSize(long apkSize){
        putLong("OldApkSize",apkSize);
    }

    /**
     * 获取旧APK文件大小
     */
    public long getOldApkSize(){
        // Both APK size getters read 0 when nothing has been stored yet.
        return getLong("OldApkSize",0l);
    }

    /**
     * 设置APK文件大小
     */
    public void setApkSize(long apkSize){
        putLong("ApkSize",apkSize);
    }

    /**
     * 获取APK文件大小
     */
    public long getApkSize(){
        return getLong("ApkSize",0l);
    }

    /**
     * 设置APK版本
     */
    public void setApkVersion(String version){
        putString("ApkVersion",version);
    }

    /**
     * 获取APK版本
     */
    public String getApkVersion(){
        return getString("ApkVersion","");
    }
    /**
     * 设置车牌MDS路径
     */
    public void setPlateMDSPath(String PlateMDSPath){
        putString("PLATE_PATH",PlateMDSPath);
    }
    /**
     * 获取车牌MDS路径
     */
    public String getPlateMDSPath(){
        // Unlike the APK version getter, this one and getDownLoadVersion default to null, so
        // callers must check the result.
        return getString("PLATE_PATH",null);
    }

    /**
     * 设置系统失效内容提示
     */
    public void setFaultContent(boolean falg){
        putBoolean("FaultContent",falg);
    }

    /**
     * 获取系统失效内容提示
     */
    public boolean isFaultContent(){
        // Reads true until setFaultContent(false) is stored.
        return getBoolean("FaultContent",true);
    }

    /**
     * 获取下载版本
     */
    public String getDownLoadVersion(){
        return getString("downloadVersion",null);
    }

    /**
     * 设置下载版本
     */
    public void setDownLoadVersion(String moduleCode){
        putString("downloadVersion",moduleCode);
    }


    /**
     * 获取保修车辆提示
     */
    public boolean getRepairTractNotice(){
        return getBoolean("repairTractNotice",true);
    }

    /**
     * 设置保修车辆提示
     */
    public void setRepairTractNotice(boolean isNotice){
        putBoolean("repairTractNotice",isNotice);
    }

    /**
     * 标记是否显示竞价秘籍
     * @return
     */
    public boolean showBidSecretBook(){
        return getBoolean("bidSecretBook",true);
    }

    /**
     * 不再显示竞价秘籍
     * */
    public void hideBidSecretBook(){
        // The tip is turned off only after lookBidSecretBook has marked it as viewed; before that,
        // this call does nothing and showBidSecretBook keeps returning true.
        if(hasLookBidSecretBook()){
            putBoolean("bidSecretBook",false);
        }
    }

    /**
     * 判断竞价秘籍是否已经查看过
     * @return
     */
    public boolean hasLookBidSecretBook(){
        return getBoolean("lookBidSecretBook",false);
    }

    /**
     * 标记竞价秘籍已查看过
     * */
    public void lookBidSecretBook(){
        putBoolean("lookBidSecretBook",true);
    }

}
