package com.solnelix.android.entity;

/**
 * Payload of the backend's Giftuser calls; no member is read.
 */
public class Giftuser {
}
