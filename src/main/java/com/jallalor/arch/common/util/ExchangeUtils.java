/*
 * Converts between an int and its Chinese numeral. numberToChinese splits the number into
 * four-digit groups, writes each with sectionToChinese, and joins them with 万 and 亿, putting a 零
 * where a lower group is under 1000. chineseToNumber reads the text back, collecting digits,
 * section totals and group multipliers. It also accepts 两 as 2.
 */
package com.jallalor.arch.common.util;

/**
 * 阿拉伯数字与中文数字互转，如 12 <-> "十二"，105 <-> "一百零五"
 */
public class ExchangeUtils {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿"};

    public static String numberToChinese(int number) {
        if (number == 0) return "零";
        // Negative numbers get a 负 prefix and are written through the positive value.
        if (number < 0) return "负" + numberToChinese(-number);
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (number > 0) {
            // The number is read four digits at a time, starting from the low end.
            int part = number % 10000;
            // A lower section under 1000 reads with a 零 before it, as in 一万零五.
            if (needZero) result.insert(0, '零');
            result.insert(0, sectionToChinese(part) + (part != 0 ? SECTIONS[section] : ""));
            // Example: 10005 gives part 5 first, written as "五", and since 5 < 1000, needZero is
            // set. The next part is 1, so 零 and then "一万" are inserted in front, giving "一万零五".
            needZero = part > 0 && part < 1000;
            number /= 10000;
            section++;
        }
        String text = result.toString();
        // 10 to 19 read 十, 十一 ... rather than 一十, 一十一.
        if (text.startsWith("一十")) text = text.substring(1);
        return text;
    }

    /**
     * Goes through the digits from lowest to highest. zero starts true, so trailing zeros write
     * nothing, and each run of zeros between nonzero digits writes one 零. Example: 1005 gives "五",
     * then "零五", the second 0 is skipped, then "一千零五".
     */
    private static String sectionToChinese(int part) {
        StringBuilder builder = new StringBuilder();
        boolean zero = true;
        int unit = 0;
        while (part > 0) {
            int digit = part % 10;
            if (digit == 0) {
                if (!zero) {
                    zero = true;
                    builder.insert(0, '零');
                }
            } else {
                zero = false;
                builder.insert(0, DIGITS.charAt(digit) + UNITS[unit]);
            }
            unit++;
            part /= 10;
        }
        return builder.toString();
    }

    /**
     * A digit waits in digit until a unit multiplies it into section. 万 and 亿 close a group into
     * result, and the leftovers are added at the end. Example: "一百零五" gives 一 → digit 1, 百 →
     * section 100, 零 → digit 0, 五 → digit 5, so the result is 105. Characters it does not know are
     * ignored.
     */
    public static int chineseToNumber(String chinese) {
        int result = 0;
        int section = 0;
        int digit = 0;
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            int d = DIGITS.indexOf(c);
            if (c == '两') d = 2;
            if (d >= 0) {
                digit = d;
                continue;
            }
            switch (c) {
                case '十':
                    // 十二 starts without a digit: it means 一十二.
                    section += (digit == 0 ? 1 : digit) * 10;
                    digit = 0;
                    break;
                case '百':
                    section += digit * 100;
                    digit = 0;
                    break;
                case '千':
                    section += digit * 1000;
                    digit = 0;
                    break;
                case '万':
                    result += (section + digit) * 10000;
                    section = 0;
                    digit = 0;
                    break;
                case '亿':
                    // 亿 multiplies everything read so far, including any 万 groups before it.
                    result = (result + section + digit) * 100000000;
                    section = 0;
                    digit = 0;
                    break;
                default:
                    break;
            }
        }
        return result + section + digit;
    }
}
