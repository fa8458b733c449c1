/*
 * Converts Chinese text to lowercase pinyin without tone marks, one character at a time, through a
 * single shared instance. Characters with no pinyin reading are copied through unchanged, so
 * "宝马X5" gives "baomaX5".
 */
package com.belvevia.formaintenance.core;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音 (小写, 不带声调); 非汉字原样保留
 */
public class CharacterParser {

    /**
     * Built once when the class loads. The output format is set up in the constructor and only
     * read after that.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 整句转拼音, 如 "宝马" -> "baoma" */
    public String getSelling(String chs) {
        // A null input gives an empty string rather than an exception.
        if (chs == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a character that has no Hanyu reading. For a character
                // with several readings, only the first element of the array is used.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
                // 无法转换的字符原样保留
            }
            out.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return out.toString();
    }
}
