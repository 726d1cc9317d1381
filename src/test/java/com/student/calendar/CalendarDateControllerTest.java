package com.student.calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarDateControllerTest {

    /**
     * Formats a day as "month/day", then " out " for a day outside the shown month, "leap " for a
     * leap lunar month, then lunar year-month-day, e.g. "1/28 out 2023-12-18".
     */
    private static String day(CalendarDate day) {
        Lunar lunar = day.getLunar();
        return day.getSolar().solarMonth + "/" + day.getSolar().solarDay + (day.isInThisMonth() ? " " : " out ")
                + (lunar.isLeap ? "leap " : "") + lunar.lunarYear + "-" + lunar.lunarMonth + "-" + lunar.lunarDay;
    }

    @Test
    public void aMonthsGridHoldsWholeWeeksWithTheirLunarDates() {
        // February 2024 runs Thursday 1 to Thursday 29: the grid is Sunday 28 January to Saturday 2 March.
        List<CalendarDate> february = CalendarDateController.getCalendarDate(2024, 2);
        // Five whole weeks: four January days before Thursday 1 February, 29 February days and two
        // March days make 4 + 29 + 2 = 35.
        assertEquals(35, february.size());
        assertEquals("1/28 out 2023-12-18", day(february.get(0)));
        assertEquals("2/1 2023-12-22", day(february.get(4)));
        // The Spring Festival: 2024-02-10 is the lunar year's first day.
        assertEquals("2/9 2023-12-30", day(february.get(12)));
        assertEquals("2/10 2024-1-1", day(february.get(13)));
        assertEquals("3/2 out 2024-1-22", day(february.get(34)));
        // 2023 had a leap second month, from 22 March.
        List<CalendarDate> march = CalendarDateController.getCalendarDate(2023, 3);
        // March 2023 starts on a Wednesday, so three February days lead the grid and 21 March sits
        // at index 3 + 20 = 23.
        assertEquals("3/21 2023-2-30", day(march.get(23)));
        assertEquals("3/22 leap 2023-2-1", day(march.get(24)));
    }
}
