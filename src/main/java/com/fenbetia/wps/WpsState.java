/*
 * Holds a single static halt flag that any code in the package may read or set.
 */
package com.fenbetia.wps;

class WpsState
{
    static boolean halt;
}
