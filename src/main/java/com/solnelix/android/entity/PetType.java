package com.solnelix.android.entity;

/**
 * Payload of the backend's PetType calls; no member is read.
 */
public class PetType {
}
