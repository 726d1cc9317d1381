package com.fenbetia;

/** The connection state of a cell, as {@link StateTracker} follows it. */
public enum ConnectionState
{
}
