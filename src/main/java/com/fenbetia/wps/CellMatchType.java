/*
 * Declares a package-private enum with three cell match constants.
 */
package com.fenbetia.wps;

enum CellMatchType
{
    EXACT,
    ADJACENT_UMTS,
    MASKED_UMTS
}
