/*
 * TimedValue declares no fields or methods.
 */
package com.fenbetia;

public class TimedValue
{
}
