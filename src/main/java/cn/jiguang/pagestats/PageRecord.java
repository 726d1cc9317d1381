package cn.jiguang.pagestats;

// The time spent on one page, in seconds.
final class PageRecord
{
    final String name;
    /**
     * In seconds, so milliseconds must be divided first. For example, 4500 ms gives 4.
     */
    final long duration;

    PageRecord(String name, long duration)
    {
        this.name = name;
        this.duration = duration;
    }
}
