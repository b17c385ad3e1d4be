// Stand-in for TinyPinyin's Pinyin: hands on to pinyin4j; each Chinese character becomes its first reading in upper case without
// tone (ü as V), other characters stay as they are, joined by the separator.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String toPinyin(String str, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) sb.append(separator);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i), FORMAT);
            } catch (Exception ignored) {
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(str.charAt(i)));
        }
        return sb.toString();
    }
}
