/*
 * Moves matched pairs to the front of two lists: each onChange(a, b) copies lhs[a] and rhs[b] to
 * position index and advances it, while inserts and deletes are ignored.
 */
package com.fenbetia;

import java.util.List;

final class CompactingListener implements CellListener {
  final List lhs;
  final List rhs;
  public int index;

  CompactingListener(List lhs, List rhs) {
    this.lhs = lhs;
    this.rhs = rhs;
    index = 0;
  }

  @Override
  public void onInsert(int a, int b) {}

  @Override
  public void onDelete(int a, int b) {}

  @Override
  public void onChange(int a, int b) {
    // Sources must not lie behind index, so a copy never overwrites an unread element.
    assert (index <= a) && (index <= b);
    lhs.set(index, lhs.get(a));
    rhs.set(index, rhs.get(b));
    index++;
  }
}
