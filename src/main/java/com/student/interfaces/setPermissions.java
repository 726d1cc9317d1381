/*
 * Contract whose one method returns the result of a permission check.
 */
package com.student.interfaces;

public interface setPermissions {
    boolean CheckPermissions();
}
