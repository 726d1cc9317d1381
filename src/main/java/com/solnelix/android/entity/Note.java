package com.solnelix.android.entity;

/**
 * Payload of the backend's Note calls; no member is read.
 */
public class Note {
}
