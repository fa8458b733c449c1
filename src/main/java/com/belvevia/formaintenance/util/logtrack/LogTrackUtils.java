/*
 * Collects string points in one static list for the whole process; addPoint appends in call order.
 */
package com.belvevia.formaintenance.util.logtrack;

import java.util.ArrayList;
import java.util.List;

public class LogTrackUtils {
    private static List<String> trackPoints = new ArrayList<>();

    /** 添加一个日志点 */
    public static void addPoint(String point) {
        trackPoints.add(point);
    }
    /** 获取所有日志点 */
    public static List<String> getTrackPoints() {
        // Returns the live list, not a copy, so edits by callers change the stored points.
        return trackPoints;
    }
    /** 清除所有日志点 */
    public static void clear() {
        trackPoints.clear();
    }
}
