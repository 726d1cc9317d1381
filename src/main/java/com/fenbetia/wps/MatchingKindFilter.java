/*
 * Entry filter accepting a versioned entry whose type equals the stored cache file name's type,
 * compared with ==.
 */
package com.fenbetia.wps;

class MatchingKindFilter extends AbstractEntryFilter {
  MatchingKindFilter(FilterSet filterSet, CacheFileName entry) {
    super(filterSet, entry);
  }

  @Override
  public boolean eval(VersionedEntry actual) {
    return entry.getType() == actual.entry.getType();
  }
}
