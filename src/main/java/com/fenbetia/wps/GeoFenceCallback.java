package com.fenbetia.wps;

/** Told of geofence events; implemented by the application. */
public interface GeoFenceCallback
{
}
