package com.solnelix.android.entity;

/**
 * Payload of the backend's LikeUser calls; no member is read.
 */
public class LikeUser {
}
