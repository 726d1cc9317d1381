/*
 * Holds one outstanding location request: the Future that will yield a return code with a list of
 * ApCounts, plus the request id, its priority and a Timestamp. toString joins the id, the priority
 * and the time's value between three stored label strings.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.Timestamp;

import java.util.List;
import java.util.concurrent.Future;

final class PendingLocation {

    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * Calling get on this Future blocks until the request finishes; the pair holds the
     * WPSReturnCode and the resulting locations.
     */
    final Future<Pair<WPSReturnCode, List<ApCounts>>> pending;
    final int requestId;
    final int priority;
    final Timestamp time;

    PendingLocation(Future<Pair<WPSReturnCode, List<ApCounts>>> pending,
                    int requestId,
                    int priority,
                    Timestamp time) {
        this.pending = pending;
        this.requestId = requestId;
        this.priority = priority;
        this.time = time;
    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // Labels are used out of array order: strings[1] before the id, strings[0] before the
        // priority and strings[2] before the time value.
        return strings[1] + requestId + strings[0] + priority +
                strings[2] + time.getValue();
    }
}
