/*
 * Severities, lowest first; PlainLogger picks Android priorities by their ordinal.
 */
package com.fenbetia;

public enum LogLevel
{
    TRACE, DEBUG, INFORMATION, WARNING, ERROR
}
