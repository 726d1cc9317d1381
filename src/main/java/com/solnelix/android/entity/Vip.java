package com.solnelix.android.entity;

/**
 * Payload of the backend's Vip calls; no member is read.
 */
public class Vip {
}
