/*
 * Tests a string for null or zero length; whitespace counts as content.
 */
package cn.jiguang.util;

public final class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
