/*
 * An immutable cell of a month grid: the constructor sets all four final fields once, so a changed
 * selection or month needs a new instance.
 */
package com.student.calendar;

/**
 * A day of a month's grid with its lunar date.
 */
public class CalendarDate {

    private final boolean inThisMonth;
    private final boolean selected;
    private final Solar solar;
    private final Lunar lunar;

    public CalendarDate(boolean inThisMonth, boolean selected, Solar solar, Lunar lunar) {
        this.inThisMonth = inThisMonth;
        this.selected = selected;
        this.solar = solar;
        this.lunar = lunar;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    public Solar getSolar() {
        return solar;
    }

    public Lunar getLunar() {
        return lunar;
    }
}
