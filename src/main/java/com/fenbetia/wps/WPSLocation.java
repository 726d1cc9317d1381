package com.fenbetia.wps;

/** A location delivered to the callbacks. */
public class WPSLocation
{
}
