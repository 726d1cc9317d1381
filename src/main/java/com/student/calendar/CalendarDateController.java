/*
 * Builds the days for a calendar page, pairing each solar date from CalendarUtils with its lunar
 * date from LunarSolarConverter.
 */
package com.student.calendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CalendarDateController {
    public static List<CalendarDate> getCalendarDate(int GoToDay,int GoToMonth)
    {
        List<CalendarDate>calendarDates=new ArrayList<CalendarDate>();
        List<CalendarUtils.CalendarSimpleDate> everydayOfMonth = null;
        try {
            everydayOfMonth = CalendarUtils.getEverydayOfMonth(GoToDay, GoToMonth);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        // One CalendarDate is made for each day returned, in the same order.
        int dayCount=everydayOfMonth.size();
        for (int i = 0; i < dayCount; i++) {
            Solar solar=new Solar();
            solar.solarYear= everydayOfMonth.get(i).getYear();
            solar.solarMonth= everydayOfMonth.get(i).getMonth();
            solar.solarDay= everydayOfMonth.get(i).getDay();
            Lunar lunar= LunarSolarConverter.SolarToLunar(solar);
            // The first flag is true only for days whose month equals GoToMonth; days from any
            // other month get false.
            CalendarDate calendarDate=new CalendarDate(GoToMonth==everydayOfMonth.get(i).getMonth(),false ,solar,lunar);
            calendarDates.add(calendarDate);
        }
        return calendarDates;
    }
}
