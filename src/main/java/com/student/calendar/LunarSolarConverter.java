package com.student.calendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Gregorian to Chinese lunar dates, by the platform's Chinese calendar.
 */
public class LunarSolarConverter {

    /** The Chinese calendar counts its years from 2637 BC. */
    private static final int EPOCH_OFFSET = 2637;

    public static Lunar SolarToLunar(Solar solar) {
        ChineseCalendar chinese = new ChineseCalendar();
        // solarMonth is 1-12 and GregorianCalendar's month 0-11, hence the minus one. android.icu
        // needs API level 24 or later.
        chinese.setTime(new GregorianCalendar(solar.solarYear, solar.solarMonth - 1, solar.solarDay).getTime());
        Lunar lunar = new Lunar();
        // Example: most of 2018 has EXTENDED_YEAR 4655, and 4655 - 2637 = 2018.
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        // IS_LEAP_MONTH is 1 for a leap month and 0 otherwise.
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }
}
