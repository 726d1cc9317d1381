/*
 * A fixed record of a WPSReturnCode, the ApCounts it came from and a count, with a toString that
 * joins the three.
 */
package com.fenbetia.wps;

/**
 * A return code, its source and a count
 */
class WpsResult {
    /**
     * Three separator strings, filled once in the static initializer and placed between the fields
     * by toString.
     */
    private static final String strings[];

    final WPSReturnCode status;
    final ApCounts source;
    final int count;

    WpsResult(WPSReturnCode status, ApCounts source, int count) {
        this.status = status;
        this.source = source;
        this.count = count;
    }

    @Override
    public String toString() {
        // The output order is strings[1], status, strings[0], source, strings[2], count, so array
        // order differs from print order.
        return strings[1] + status + strings[0] + source + strings[2] + count;
    }

    static {
        char parts[];
        parts = "".toCharArray(); int tmp = 0;
        do {
            parts[tmp] = (char)(parts[tmp] ^ "rX.MM".charAt(tmp % "rX.MM".length()));
            tmp++;
        } while(tmp < parts.length);
        strings = new String[3];
        strings[0] = (new String(parts)).intern();
        parts = "".toCharArray(); tmp = 0;
        do {
            parts[tmp] = (char)(parts[tmp] ^ "rX.MM".charAt(tmp % "rX.MM".length()));
            tmp++;
        } while(tmp < parts.length);
        strings[1] = (new String(parts)).intern();
        parts = "".toCharArray(); tmp = 0;
        do {
            parts[tmp] = (char)(parts[tmp] ^ "rX.MM".charAt(tmp % "rX.MM".length()));
            tmp++;
        } while(tmp < parts.length);
        strings[2] = (new String(parts)).intern();
    }
}
