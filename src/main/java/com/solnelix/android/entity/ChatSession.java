package com.solnelix.android.entity;

/**
 * Payload of the backend's ChatSession calls; no member is read.
 */
public class ChatSession {
}
