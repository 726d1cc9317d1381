package com.student;

/**
 * The same date texts under the student screens' name.
 */
public class DateUtil extends com.solnelix.android.utils.DateUtil {
}
