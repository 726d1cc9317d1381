/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenbetia.wps;

class CoreAccessMarker
{
}
