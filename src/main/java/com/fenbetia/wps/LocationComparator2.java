/*
 * Orders ApCounts by latitude, longitude, altitude, HPE and satellite count in turn, treating
 * coordinates within 1e-6 as equal. A fix without altitude sorts before one with altitude.
 */
package com.fenbetia.wps;

import java.util.Comparator;

class LocationComparator2 implements Comparator<ApCounts> {
  /**
   * @param a
   * @param b
   * @return <0 if a<b; 0 if a and b are within tolerance; >0 if a>b
   */
  private static int compareWithTolerance(double a, double b) {
    final double eps = 1e-6;

    // For example, 10.0000001 and 10.0000005 differ by 4e-7 and give 0, while 10.0 and 10.00001
    // differ by 1e-5 and fall through to Double.compare, giving -1.
    if (Math.abs(a - b) < eps) {
      return 0;
    } else {
      return Double.compare(a, b);
    }
  }

  @Override
  public int compare(ApCounts first, ApCounts second) {
    int cmp;
    if ((cmp = compareWithTolerance(first.getLatitude(), second.getLatitude())) != 0) {
      return cmp;
    }
    if ((cmp = compareWithTolerance(first.getLongitude(), second.getLongitude())) != 0) {
      return cmp;
    }
    if (first.hasAltitude() != second.hasAltitude()) {
      return first.hasAltitude() ? 1 : -1;
    }
    if (first.hasAltitude()) {
      if ((cmp = compareWithTolerance(first.getAltitude(), second.getAltitude())) != 0) {
        return cmp;
      }
    }
    if ((cmp = first.getHPE() - second.getHPE()) != 0) {
      return cmp;
    }
    if ((cmp = first.getSatellites() - second.getSatellites()) != 0) {
      return cmp;
    }
    return 0;
  }
}
