package com.fenbetia.wps;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Maintains a list of (at most) the given number of the most recently added elements, with later duplicates displacing
 * earlier occurrences
 */
final class BoundedHistory {
    private static final String separator;
    private final int capacity;
    private final LinkedList<CacheFileName> entries;

    BoundedHistory(int capacity) {
        if(!$assertionsDisabled && capacity <= 0) {
            throw new AssertionError();
        } else {
            this.capacity = capacity;
            entries = new LinkedList<CacheFileName>();
            return;
        }
    }

    /**
     * Remove any elements like the given one
     *
     * @return how many things were removed
     */
    private int removeMatching(CacheFileName name) {
        int flag = CacheFileName.sharedCount;
        int result = 0;
        for(Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            CacheFileName entry = (CacheFileName) iterator.next();
            if(entry.equals(name)) {
                iterator.remove();
                result++;
            }
            if(flag != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Add an element to the front, removing matching ones and dropping the oldest if over capacity.
     *
     * @return how many matching elements were removed
     */
    int add(CacheFileName name) {
        int result = removeMatching(name);
        entries.addFirst(name);
        if(entries.size() > capacity) {
            entries.removeLast();
        }
        return result;
    }

    /**
     * Remove all entries
     */
    void clear() {
        entries.clear();
    }

    /**
     * Search for the given element, return it if found, otherwise null
     */
    CacheFileName find(CacheFileName what) {
        int flag = CacheFileName.sharedCount;
        for(Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            CacheFileName entry = (CacheFileName) iterator.next();
            if(entry.equals(what)) {
                return entry;
            }
            if(flag != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Is the list empty?
     */
    boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Search for the given element, return true if found
     */
    boolean contains(CacheFileName what) {
        return find(what) != null;
    }

    @Override
    public String toString() {
        int flag = CacheFileName.sharedCount;
        StringBuilder result = new StringBuilder();
        Iterator iterator = entries.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            CacheFileName entry = (CacheFileName) iterator.next();
            if(result.length() > 0) {
                result.append(separator);
            }
            result.append(entry.fullName());
        } while(flag == 0);
        return result.toString();
    }

    private static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled = true;
        char parts[];
        parts = "".toCharArray(); int tmp = 0;
        do {
            parts[tmp] = (char)(parts[tmp] ^ "D\u00143\u0003?".charAt(tmp % "D\u00143\u0003?".length()));
            tmp++;
        } while(tmp < parts.length);
        separator = (new String(parts)).intern();
    }
}
