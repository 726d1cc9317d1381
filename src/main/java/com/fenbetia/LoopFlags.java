/*
 * Holds a single static int, mode, visible across the package.
 */
package com.fenbetia;

final class LoopFlags
{
    static int mode;
}
