/*
 * Declares an enum with no constants, so it has no values.
 */
package com.fenbetia.wps;

enum Destination
{
}
