/*
 * Base for predicates over VersionedEntry that keeps a FilterSet and a CacheFileName for
 * subclasses to test against.
 */
package com.fenbetia.wps;

abstract class AbstractEntryFilter implements com.fenbetia.Predicate<VersionedEntry> {
    final FilterSet filterSet;
    protected final CacheFileName entry;
    AbstractEntryFilter(FilterSet filterSet, CacheFileName entry) {
        this.filterSet = filterSet;
        this.entry = entry;
    }
}
