package com.fenbetia.wps;

/**
 * Empty placeholder type.
 */
class EmptyMarker {
}
