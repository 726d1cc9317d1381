package com.student.calendar;

/**
 * A Chinese lunar date; lunarYear is numbered like the Gregorian year it mostly falls in.
 */
public class Lunar {
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    /**
     * A leap month repeats the number of the month before it; isLeap tells the two apart.
     */
    public boolean isLeap;
}
