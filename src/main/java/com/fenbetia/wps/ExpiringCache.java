package com.fenbetia.wps;

import com.fenbetia.Timestamp;

/**
 * An AgedCache that ages out entries older than a fixed maximum age on every add and get.
 */
public class ExpiringCache<K, V>
        extends AgedCache<K, V> {
    private final long maxAge;

    public ExpiringCache(long maxAge) {
        this.maxAge = maxAge;
    }

    public ExpiringCache(long maxAge, int expectedMaxSize) {
        super(expectedMaxSize);
        this.maxAge = maxAge;
    }

    /**
     * Calls {@link #add(Object, Object, Timestamp)} with the current time.
     *
     * @see #add(Object, Object, Timestamp) */
    @Override
    public V add(K key, V value) {
        Timestamp now = Timestamp.now();
        return add(key, value, now);
    }

    /** Expires old records and then adds the given value.
     *
     * @param key The key to map with the given value
     * @param value The value to associate with the given key
     * @param now The {@link Timestamp} to compare with
     */
    @Override
    public V add(K key, V value, Timestamp now) {
        expire(now);
        return super.add(key, value, now);
    }

    /** Ages out entries older than the maximum age relative to {@code now}.
     * @param now The {@code Timestamp} to compare with
     */
    public void expire(Timestamp now) {
        age(maxAge, now);
    }

    @Override
    public V get(K key) {
        return get(key, Timestamp.now());
    }

    /**
     * Expires old records and then looks up the key.
     *
     * @param key The key to search for
     * @param now The {@link Timestamp} to compare with
     */
    public V get(K key, Timestamp now) {
        expire(now);
        return super.get(key);
    }
}
