/*
 * A Runnable task that can also be told to stop through abort().
 */
package com.fenbetia.wps;

public interface AbortableTask extends Runnable {

    void abort();
}
