/*
 * Converts compact yyyyMMdd date strings into dash-separated text, either month-day or full
 * year-month-day, using fresh SimpleDateFormat instances on every call.
 */
package com.belvevia.formaintenance.widget.linechar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * Parses the input as yyyyMMdd and reformats it as MM-dd, so the year is dropped; input that
     * fails to parse is logged and the method returns an empty string.
     */
    public static String formatDateToMD(String date) {
        String mdDate = "";
        SimpleDateFormat YMDSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat MDSimpleDateFormat = new SimpleDateFormat("MM-dd");
        try {
            mdDate = MDSimpleDateFormat.format(YMDSimpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mdDate;
    }

    /**
     * Uses the same parsing as formatDateToMD but keeps the year, producing yyyy-MM-dd, and falls
     * back to an empty string in the same way.
     */
    public static String formatDateToYMD(String date) {
        String mdDate = "";
        SimpleDateFormat YMDSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat MDSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mdDate = MDSimpleDateFormat.format(YMDSimpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mdDate;
    }
}
