package com.solnelix.android.entity;

/**
 * Payload of the backend's Pointrecord calls; no member is read.
 */
public class Pointrecord {
}
