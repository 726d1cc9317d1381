/*
 * Declares one callback, edits, that receives an item position.
 */
package com.student.pingban.interfaces;

public interface Edits {
    public void edits(int position);
}
