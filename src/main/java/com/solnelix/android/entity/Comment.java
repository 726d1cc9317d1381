package com.solnelix.android.entity;

/**
 * Payload of the backend's Comment calls; no member is read.
 */
public class Comment {
}
