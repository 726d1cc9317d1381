/*
 * Turns a year and month into the day cells of a Sunday-first grid by walking a Calendar one day
 * at a time and copying each day into an immutable CalendarSimpleDate.
 */
package com.student.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarUtils {

    /** A day of the month's grid. */
    public static class CalendarSimpleDate {
        private final int year;
        private final int month;
        private final int day;

        CalendarSimpleDate(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to give 1-12.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }

    /**
     * The days of the month (1-12) in whole weeks from Sunday to Saturday, so the first and last
     * weeks hold days of the neighbouring months.
     */
    public static List<CalendarSimpleDate> getEverydayOfMonth(int year, int month) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(year + "-" + month + "-1"));
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.MONTH, 1);
        // One month on, then one day back, gives the month's last day.
        end.add(Calendar.DAY_OF_MONTH, -1);
        end.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - end.get(Calendar.DAY_OF_WEEK));
        // For May 2018 the first is a Tuesday (3), so 1 - 3 = -2 gives 29 April; the end moves
        // from Thursday 31 May to Saturday 2 June, 35 days in all.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        List<CalendarSimpleDate> days = new ArrayList<CalendarSimpleDate>();
        // Uses !after so the end day itself is included.
        while (!day.after(end)) {
            days.add(new CalendarSimpleDate(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
