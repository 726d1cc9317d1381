/*
 * Spells Chinese text in pinyin with pinyin4j. It converts one char at a time and joins the
 * readings with no separator, so "中a" becomes "ZHONGa".
 */
package com.student;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {

    /** The upper-case toneless pinyin of each Han character, other characters kept; "" for null. */
    public static String getFullSpell(String text) {
        if (text == null) {
            return "";
        }
        // One format serves every char of the call: upper case with tone marks removed.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // A character with several readings gives several strings, and only pinyin[0] is
                // kept. Non-Han chars give null and are appended unchanged.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A bad format combination is only logged, and the char then falls back to itself.
                e.printStackTrace();
            }
            spell.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return spell.toString();
    }
}
