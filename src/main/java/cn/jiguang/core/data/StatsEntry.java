/*
 * Holds one statistics row as immutable values, made through the package-private constructor that
 * StatsDbHelper.readEntry calls. Code outside the package can read entries but not make them. The
 * fields mirror the table's columns except first_time and last_time, which an entry does not
 * carry.
 */
package cn.jiguang.core.data;

// One row of the event statistics: the counts of one event for one user, channel and version.
public final class StatsEntry {

    private final String key;
    private final String userId;
    private final String channel;
    private final String version;
    private final String eventId;
    /**
     * Read from the table's total column.
     */
    private final int resultTotal;
    private final int count;
    /**
     * fastCount, mediumCount and slowCount hold the three time buckets; queryDetailedRecords picks
     * the rows where their sum is above zero.
     */
    private final int fastCount;
    private final int mediumCount;
    private final int slowCount;
    /**
     * From the extra column, which is not part of that bucket sum.
     */
    private final int extraCount;

    /**
     * Arguments follow the table's column order from stat_key to extra. Two swapped int arguments
     * still compile, so keep this order in step with readEntry.
     */
    StatsEntry(String key, String userId, String channel, String version, String eventId, int resultTotal,
               int count, int fastCount, int mediumCount, int slowCount, int extraCount) {
        this.key = key;
        this.userId = userId;
        this.channel = channel;
        this.version = version;
        this.eventId = eventId;
        this.resultTotal = resultTotal;
        this.count = count;
        this.fastCount = fastCount;
        this.mediumCount = mediumCount;
        this.slowCount = slowCount;
        this.extraCount = extraCount;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public String getEventId() {
        return eventId;
    }

    public int getResultTotal() {
        return resultTotal;
    }

    public int getCount() {
        return count;
    }

    public int getFastCount() {
        return fastCount;
    }

    public int getMediumCount() {
        return mediumCount;
    }

    public int getSlowCount() {
        return slowCount;
    }

    public int getExtraCount() {
        return extraCount;
    }
}
