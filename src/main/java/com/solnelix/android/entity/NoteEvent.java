package com.solnelix.android.entity;

/**
 * Payload of the backend's NoteEvent calls; no member is read.
 */
public class NoteEvent {
}
