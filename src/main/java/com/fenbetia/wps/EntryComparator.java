package com.fenbetia.wps;

import com.fenbetia.Measurement;

import java.util.Comparator;

/**
 * Comparator for {@link Measurement} ordering by source, then by value
 */
class EntryComparator implements Comparator<Measurement> {
  final EntryIndex owner;

  EntryComparator(EntryIndex owner) {
    this.owner = owner;
  }

  @Override
  public int compare(Measurement o1, Measurement o2) {
    int result = o1.getSource().compareTo(o2.getSource());
    if (result != 0) {
      return result;
    }
    return o1.getValue() - o2.getValue();
  }
}
