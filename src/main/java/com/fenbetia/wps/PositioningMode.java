/*
 * Declares a package-private enum with five positioning mode constants.
 */
package com.fenbetia.wps;

enum PositioningMode
{
    USE_GPS_RAW,
    USE_GPS_SMOOTHED,
    USE_WPS,
    USE_XPS,
    USE_NONE
}
