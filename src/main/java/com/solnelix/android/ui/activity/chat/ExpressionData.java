/*
 * Two public static arrays of equal length act as one lookup table: a tag and its drawable share
 * an index. Converting either way means finding the index in one array and reading the other at
 * that index. The arrays are public and mutable, so their order must stay in step; changing one
 * without the other pairs tags with the wrong images.
 */
package com.solnelix.android.ui.activity.chat;

import com.zilunwangluo.education.student.R;

/**
 * The 60 expressions of the chat input: imageTags[i] is the text that stands for imageIds[i].
 */
public class ExpressionData {
    /**
     * Indices run from 0 to 59 and are one less than the drawable number, so index 9 holds
     * expression_10. A new expression must be appended to both arrays at the same position, or
     * every later pair shifts out of step.
     */
    public static int[] imageIds = {
            R.drawable.expression_1, R.drawable.expression_2, R.drawable.expression_3, R.drawable.expression_4,
            R.drawable.expression_5, R.drawable.expression_6, R.drawable.expression_7, R.drawable.expression_8,
            R.drawable.expression_9, R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15, R.drawable.expression_16,
            R.drawable.expression_17, R.drawable.expression_18, R.drawable.expression_19, R.drawable.expression_20,
            R.drawable.expression_21, R.drawable.expression_22, R.drawable.expression_23, R.drawable.expression_24,
            R.drawable.expression_25, R.drawable.expression_26, R.drawable.expression_27, R.drawable.expression_28,
            R.drawable.expression_29, R.drawable.expression_30, R.drawable.expression_31, R.drawable.expression_32,
            R.drawable.expression_33, R.drawable.expression_34, R.drawable.expression_35, R.drawable.expression_36,
            R.drawable.expression_37, R.drawable.expression_38, R.drawable.expression_39, R.drawable.expression_40,
            R.drawable.expression_41, R.drawable.expression_42, R.drawable.expression_43, R.drawable.expression_44,
            R.drawable.expression_45, R.drawable.expression_46, R.drawable.expression_47, R.drawable.expression_48,
            R.drawable.expression_49, R.drawable.expression_50, R.drawable.expression_51, R.drawable.expression_52,
            R.drawable.expression_53, R.drawable.expression_54, R.drawable.expression_55, R.drawable.expression_56,
            R.drawable.expression_57, R.drawable.expression_58, R.drawable.expression_59, R.drawable.expression_60 };

    /**
     * Tag numbers are zero-padded to two digits, so each tag is five characters long and tag
     * number n sits at index n-1. For example, "[e07]" is at index 6, which pairs it with
     * expression_7 in imageIds.
     */
    public static String[] imageTags = {
            "[e01]", "[e02]", "[e03]", "[e04]", "[e05]", "[e06]", "[e07]", "[e08]", "[e09]", "[e10]",
            "[e11]", "[e12]", "[e13]", "[e14]", "[e15]", "[e16]", "[e17]", "[e18]", "[e19]", "[e20]",
            "[e21]", "[e22]", "[e23]", "[e24]", "[e25]", "[e26]", "[e27]", "[e28]", "[e29]", "[e30]",
            "[e31]", "[e32]", "[e33]", "[e34]", "[e35]", "[e36]", "[e37]", "[e38]", "[e39]", "[e40]",
            "[e41]", "[e42]", "[e43]", "[e44]", "[e45]", "[e46]", "[e47]", "[e48]", "[e49]", "[e50]",
            "[e51]", "[e52]", "[e53]", "[e54]", "[e55]", "[e56]", "[e57]", "[e58]", "[e59]", "[e60]" };
}
