package com.student.bean;

/**
 * Payload of BookStatusResult; no member is read.
 */
public class BookStatus {
}
