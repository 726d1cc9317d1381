/*
 * Pairs a PositioningSession with a mutable integer score and a fixed index. The natural ordering
 * compares only the score, so candidates with equal scores compare as 0 whatever their cell or
 * index.
 */
package com.fenbetia.wps;

class IndexedCandidate implements Comparable<IndexedCandidate> {
  private final PositioningSession cell;
  private int score;
  private final int index;

  IndexedCandidate(PositioningSession c, int s, int i) {
    cell = c;
    score = s;
    index = i;
  }

  @Override
  public int compareTo(IndexedCandidate o) {
    return score < o.score ? -1 : score > o.score ? 1 : 0;
  }

  PositioningSession getCell() {
    return cell;
  }

  void setScore(int s) {
    score = s;
  }

  int getScore() {
    return score;
  }

  int getIndex() {
    return index;
  }
};
