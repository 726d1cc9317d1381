/*
 * Entry filter that accepts a versioned entry when the stored cache file name is a prefix of that
 * entry.
 */
package com.fenbetia.wps;

class CriterionFilter extends AbstractEntryFilter {
  CriterionFilter(FilterSet filterSet, CacheFileName entry) {
    super(filterSet, entry);
  }

  @Override
  public boolean eval(VersionedEntry actual) {
    return entry.isPrefixOf(actual.entry);
  }
}
