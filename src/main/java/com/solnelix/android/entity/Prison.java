package com.solnelix.android.entity;

/**
 * Payload of the backend's Prison calls; no member is read.
 */
public class Prison {
}
