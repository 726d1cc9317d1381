/*
 * Holds one public static boolean, toggle, which starts out false.
 */
package com.fenbetia;

public final class SelfCheck
{
    public static boolean toggle;
}
