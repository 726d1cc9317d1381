/*
 * Declares one callback, dels, that receives an item position.
 */
package com.student.pingban.interfaces;

public interface Deletes {
    public void dels(int position);
}
