package com.student.calendar;

/**
 * A Gregorian date.
 */
public class Solar {
    public int solarYear;
    /**
     * solarMonth is 1-12; the converter subtracts one for GregorianCalendar.
     */
    public int solarMonth;
    public int solarDay;
}
