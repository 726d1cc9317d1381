package com.solnelix.android.entity;

/**
 * Payload of the backend's Gift calls; no member is read.
 */
public class Gift {
}
