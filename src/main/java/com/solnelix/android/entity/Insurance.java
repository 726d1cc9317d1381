package com.solnelix.android.entity;

/**
 * Payload of the backend's Insurance calls; no member is read.
 */
public class Insurance {
}
