/*
 * Holds a mutable integer count that is set at construction.
 */
package com.fenbetia.wps;

class RefCount
{
    int count;

    RefCount(int count)
    {
        this.count = count;
    }
}
