/*
 * Holds one CachedData, null until first set, reached only through the two static accessors; the
 * setter returns the value it stored so it can be used inside an expression.
 */
package com.fenbetia.wps;

/**
 * A basic class that holds a cached value.
 */
final class ValueHolder {
    private ValueHolder() {}

    ValueHolder(CoreAccessMarker marker) {
        this();
    }

    static CachedData _access$000(ValueHolder holder) {
        return holder.cachedValue;
    }

    static CachedData _access$002(ValueHolder holder, CachedData value) {
        holder.cachedValue = value;
        return value;
    }

    private CachedData cachedValue;
}
