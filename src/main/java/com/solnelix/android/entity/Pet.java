package com.solnelix.android.entity;

/**
 * Payload of the backend's Pet calls; no member is read.
 */
public class Pet {
}
