/*
 * Routes the app's log calls through one switch that checks Config flags before passing the text
 * to the Orhanobut Logger. The static block connects that Logger to Android logcat through
 * AndroidLogAdapter. Each level helper (v, d, i, w, e) passes a fixed level code to LogShow, so a
 * level is turned on or off by changing Config rather than the callers. json skips the switch and
 * goes to Logger.json, checked only by the master flag.
 */
package com.belvevia.formaintenance.util;

import com.belvevia.formaintenance.constant.Config;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志工具类
 */

public class LogMds {
    //详细 -- 1
    public static final int DEFAULT_LOG_VERBOSE = 1;
    //调试 -- 2
    public static final int DEFAULT_LOG_DEBUG = 2;
    //信息 -- 3
    public static final int DEFAULT_LOG_INFO = 3;
    //警告 -- 4
    public static final int DEFAULT_LOG_WARN = 4;
    //错误 -- 5
    public static final int DEFAULT_LOG_ERROR = 5;
    //默认 -- 0
    public static final int DEFAULT_LOG = 0;

    /**
     * Default tag passed to LogShow by the one-argument d(String) overload.
     */
    private static final String TAG = "APP_OKHTTP";
    static FileOutputStream out = null;
    static  SimpleDateFormat dat = new SimpleDateFormat("yyyyMMdd");
    static SimpleDateFormat senddat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    static{
        // Registers the Android adapter once when the class loads, before any LogMds method can
        // forward text to Logger.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
    /**
     * 根据日志不同类型进行不同级别的日志打印，在原生Log和OrhanobutLog中间添加一层
     * 用于实现自定义的日志功能已经封装调用，避免直接使用原生Log或OrhanobutLog，有利于集中管理
     * @param TAG
     * @param text
     * @param logType
     */
    public static void LogShow(String TAG, String text, int logType){
        // Config.LOG_OFF is the master switch: while it is true, nothing is printed at any level.
        if(!Config.LOG_OFF){
            switch (logType){
                // Level 0 is accepted but prints nothing, and a code outside 0 to 5 matches no
                // case, so it is dropped without output.
                case DEFAULT_LOG:
                    break;
                case DEFAULT_LOG_VERBOSE:
                    // Verbose and debug each have their own extra Config switch, while info, warn
                    // and error are checked only against LOG_OFF.
                    if(!Config.LOG_OFF_VERBOSE){
                        Logger.v(text);
                    }
                    break;
                case DEFAULT_LOG_DEBUG:
                    if(!Config.LOG_OFF_DEBUG){
                        Logger.d(text);
                    }
                    break;
                case DEFAULT_LOG_INFO:
                    Logger.i(text);
                    break;
                case DEFAULT_LOG_WARN:
                    Logger.w(text);
                    break;
                case DEFAULT_LOG_ERROR:
                    Logger.e(text);
                    break;
            }
        }
    }

    public static void v(String TAG, String str){
        LogShow(TAG, str, DEFAULT_LOG_VERBOSE);
    }

    public static void d(String TAG, String text){
        LogShow(TAG, text, DEFAULT_LOG_DEBUG);
    }

    public static void d(String text){
        LogShow(TAG, text, DEFAULT_LOG_DEBUG);
    }

    public static void i(String TAG, String str){
        LogShow(TAG, str, DEFAULT_LOG_INFO);
    }

    public static void w(String TAG, String str){
        LogShow(TAG, str, DEFAULT_LOG_WARN);
    }

    public static void e(String TAG, String str){
        LogShow(TAG, str, DEFAULT_LOG_ERROR);
    }

    public static void json(String JSONString){
        if(!Config.LOG_OFF){
            // Logger.json formats the string as JSON output; no per-level flag applies here.
            Logger.json(JSONString);
        }
    }

    /**
     * 查询当前日期日志文件名
     * @return
     */
    private static String getCurrentDateLog(){
        // Builds the file name from the yyyyMMdd pattern plus .txt, which gives eight digits and
        // the extension, with a new formatter on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date())+".txt";
    }

    /**
     * 判断文件名是否满足日期格式
     * @param fileName
     * @return
     */
    private static boolean isDateFormat(String fileName){
        // The pattern has the shape getCurrentDateLog produces, four, two and two digits followed
        // by txt. matches() needs the whole string to fit, so a name with a directory prefix is
        // rejected.
        String regEx = "[0-9]{4}[0-9]{2}[0-9]{2}.txt";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.matches();
    }

}
