/*
 * Small date helpers: padding a number to two digits, and counting the days in a given year and
 * month.
 */
package cn.qqtheme.framework.utils;

import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    /**
     * 一位数前补0，如 5 -> "05"
     */
    public static String fillZero(int number) {
        // Any value below 10 gets a single "0" prefix, negatives included, so 5 gives "05" and 12
        // stays "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * 某年某月(1-12)的天数
     */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Clearing leaves the day at 1, so month 2 of 2024 gives 29 instead of rolling over from
        // today's date, such as the 31st.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
