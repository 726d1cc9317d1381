/*
 * Declares a callback that receives a remaining size as a long.
 */
package com.fenbetia.wps;

interface SizeObserver
{
    void onRemainingSize(long remainingSize);
}
