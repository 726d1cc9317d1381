/*
 * Bundles a cell snapshot, two fixes and a list of nearby ApCounts, and gives these records a
 * total order. The constructor copies the given list into an unmodifiable one, so later changes to
 * the caller's list are not seen; the one-argument form supplies an empty list and null fixes.
 * compareTo checks the snapshot's AP sequence, then its cell sequence, then the latest GPS fix,
 * then firstFix, secondFix and the nearby list, returning at the first difference.
 */
package com.fenbetia.wps;

import com.fenbetia.ApComparators;
import com.fenbetia.CellComparators;
import com.fenbetia.SequenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class LocationSnapshot implements Comparable<LocationSnapshot> {
  final private CellSnapshot snapshot;
  final private ApCounts firstFix;
  final private ApCounts secondFix;
  final private List<ApCounts> nearbyLocations;
  private static final Comparator<ApCounts> comparator = new LocationComparator();

  LocationSnapshot(CellSnapshot snapshot) {
    this(snapshot, Collections.<ApCounts> emptyList(), null, null);
  }

  LocationSnapshot(CellSnapshot cellSnapshot,
                   List<ApCounts> locations,
                   ApCounts firstFix,
                   ApCounts secondFix) {
    snapshot = cellSnapshot;
    nearbyLocations = Collections.unmodifiableList(new ArrayList<ApCounts>(locations));
    this.firstFix = firstFix;
    this.secondFix = secondFix;
  }

  CellSnapshot getSnapshot() {
    return snapshot;
  }

  List<ApCounts> getLocations() {
    return nearbyLocations;
  }

  ApCounts getFirstFix() {
    return firstFix;
  }

  ApCounts getSecondFix() {
    return secondFix;
  }

  @Override
  public int compareTo(LocationSnapshot right) {
    // The identity check skips every sequence comparison when a record is compared with itself.
    if (this == right) {
      return 0;
    }

    int cmp = SequenceUtils.compareLexicographic(snapshot.getAPs(), right.snapshot.getAPs(),
                                                 ApComparators.COMPARATOR);
    if (cmp != 0) {
      return cmp;
    }

    cmp = SequenceUtils.compareLexicographic(snapshot.getCells(), right.snapshot.getCells(),
                                             CellComparators.CELL_COMPARATOR);
    if (cmp != 0) {
      return cmp;
    }

    cmp = comparator.compare(snapshot.getLatestGps(), right.snapshot.getLatestGps());
    if (cmp != 0) {
      return cmp;
    }

    cmp = comparator.compare(firstFix, right.firstFix);
    if (cmp != 0) {
      return cmp;
    }

    cmp = comparator.compare(secondFix, right.secondFix);
    if (cmp != 0) {
      return cmp;
    }

    return SequenceUtils.compareLexicographic(nearbyLocations, right.nearbyLocations, comparator);
  }
}
