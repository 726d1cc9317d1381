/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenbetia.wps;

public class PositionResult
{
}
