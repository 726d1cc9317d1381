package com.solnelix.android.entity;

/**
 * Payload of the backend's NoteType calls; no member is read.
 */
public class NoteType {
}
