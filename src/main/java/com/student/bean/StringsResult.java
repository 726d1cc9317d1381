/*
 * Subclass of StringResult that adds no fields or methods of its own.
 */
package com.student.bean;

import com.solnelix.android.entity.StringResult;

public class StringsResult extends StringResult {
}
