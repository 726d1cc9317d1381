package com.solnelix.android.entity;

/**
 * Payload of the backend's ShopRecord calls; no member is read.
 */
public class ShopRecord {
}
