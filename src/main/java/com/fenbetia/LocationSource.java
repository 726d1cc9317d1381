package com.fenbetia;

/** Names the logger of the cell location sources. */
final class LocationSource
{
}
