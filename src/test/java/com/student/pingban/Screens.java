/*
 * Shared helpers for the pingban tests: sign in a backend user, give a screen a real size, run the
 * paused main looper, read TextViews, tap a CalendarView day by coordinates, and set the platform
 * time picker. tap needs the calendar to have been laid out first. pickTime needs the picker to be
 * the latest alert dialog.
 */
package com.student.pingban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.entity.User;
import com.student.UserDate;
import com.student.calendarview.CalendarView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

class Screens {

    static void signIn(Backend backend, String userId) {
        // Round-trips the row through its JSON text, so the cached User is a new object. Later
        // changes to the row reach it only when signIn runs again.
        UserDate.getUserDate(RuntimeEnvironment.getApplication()).setUser(
                JSON.parseObject(backend.find("users", "id", userId).toJSONString(), User.class));
    }

    static void layout(Activity screen) {
        // Views have zero size until measured. A 1080×1920 pass gives calendars and lists real
        // bounds, so tap coordinates land and RecyclerView creates its children.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs what the main looper has due within ms milliseconds (the screens' delays). */
    static void after(long ms) {
        // idle runs what is already due. idleFor then moves the clock forward ms and runs each
        // task that falls due, such as the screens' postDelayed steps.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps that day of the month shown (a row of weekday names, then the weeks). */
    static void tap(CalendarView calendar, Calendar month, int day) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Zero-based grid cell of the day, counted from Sunday. Example: if the 1st is a Tuesday
        // (DAY_OF_WEEK 3), day 10 is 3 − 1 + 10 − 1 = 11, which is column 4, week row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        // The height is split into 7 rows: the weekday names plus six weeks. The offset 1.5 skips
        // the name row and aims at the middle of the week row.
        float y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Turns the open time picker's wheels to hour:minute and confirms. */
    static void pickTime(int hour, int minute) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = picker.findViewById(android.R.id.custom);
        // Descends through each group's last child until it reaches one whose first child is a
        // NumberPicker. That picker is the hour wheel, and child 2 is taken as the minute wheel.
        while (!(wheels.getChildAt(0) instanceof NumberPicker)) {
            wheels = (ViewGroup) wheels.getChildAt(wheels.getChildCount() - 1);
        }
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(2)).setValue(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button's listener, so the chosen time shows before the caller
        // reads it.
        after(0);
    }
}
