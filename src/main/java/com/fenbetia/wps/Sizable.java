/*
 * Lets a type report a count of its contents through size().
 */
package com.fenbetia.wps;

public interface Sizable
{
    int size();
}
