package com.solnelix.android.entity;

/**
 * Payload of the backend's Version calls; no member is read.
 */
public class Version {
}
