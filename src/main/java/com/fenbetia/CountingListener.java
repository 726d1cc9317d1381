/*
 * Counts onChange callbacks in count and ignores insert and delete callbacks.
 */
package com.fenbetia;

class CountingListener implements CellListener {
  public int count = 0;

  @Override
  public void onInsert(int index, int length) {}

  @Override
  public void onDelete(int index, int length) {}

  @Override
  public void onChange(int lhs, int rhs) {
    count++;
  }
}
