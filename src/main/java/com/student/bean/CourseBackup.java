package com.student.bean;

/**
 * Payload of CourseBackupResult; no member is read.
 */
public class CourseBackup {
}
