/*
 * Builds the dialog's view in code each time show is called: an optional grey top line over an
 * hour wheel, a colon and a minute wheel. The range and the selection are read only inside show,
 * so setters called after it affect only the next show. The hour wheel's change listener re-limits
 * the minute wheel to the new hour, which keeps the picked time inside the range. The confirm
 * button reads both wheels and formats each value with two digits.
 */
package com.student.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * A modal hour and minute picker shown as a dialog on the activity: two wheels held to the range
 * set by setRangeStart and setRangeEnd. Confirming hands both values over as two-digit strings
 * ("08", "05") and closes the dialog; cancelling only closes it.
 */
public class TimePicker {

    private final Activity activity;
    /** 3: the 24-hour clock (hours 0-23), the mode the app asks for. */
    private final int mode;
    /**
     * The range defaults to the whole day, 00:00 through 23:59.
     */
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    /**
     * These start at 0, so without setSelectedItem the wheels open on the range's first hour and
     * the first minute allowed in it.
     */
    private int selectedHour, selectedMinute;
    private boolean topLineVisible = true;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    /** The divider line above the wheels. */
    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View topLine = new View(activity);
        topLine.setBackgroundColor(Color.LTGRAY);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker hourWheel = new NumberPicker(activity);
        final NumberPicker minuteWheel = new NumberPicker(activity);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        };
        hourWheel.setFormatter(twoDigits);
        minuteWheel.setFormatter(twoDigits);
        hourWheel.setMinValue(startHour);
        hourWheel.setMaxValue(endHour);
        // Clamps the selection into the hour range. For example, with a range of 8 to 18 and a
        // selected hour of 20, the wheel opens on 18.
        hourWheel.setValue(Math.max(startHour, Math.min(endHour, selectedHour)));
        // The minute limits depend on the hour, so they are set only after the hour wheel holds
        // its value.
        holdMinutes(minuteWheel, hourWheel.getValue(), selectedMinute);
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldHour, int newHour) {
                // Keeps the current minute when the new hour allows it. For example, with a range
                // of 08:30 to 18:15, moving to hour 8 while 10 is shown raises the minute to 30.
                holdMinutes(minuteWheel, newHour, minuteWheel.getValue());
            }
        });
        TextView colon = new TextView(activity);
        colon.setText(":");
        wheels.addView(hourWheel);
        wheels.addView(colon);
        wheels.addView(minuteWheel);
        root.addView(wheels);

        new AlertDialog.Builder(activity)
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTimePickListener != null) {
                            // Both values are passed as zero-padded strings; for example, 9 and 5
                            // become "09" and "05".
                            onTimePickListener.onTimePicked(twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The minutes allowed in that hour: the range's first and last hours are cut at its ends. */
    private void holdMinutes(NumberPicker minuteWheel, int hour, int minute) {
        // Example with a range of 08:30 to 18:15: hour 8 allows 30 to 59, hour 18 allows 0 to 15,
        // and hour 12 allows 0 to 59. When the start and end hours are equal, both cuts apply to
        // that one hour, and the given minute is then clamped between them.
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        minuteWheel.setMinValue(min);
        minuteWheel.setMaxValue(max);
        minuteWheel.setValue(Math.max(min, Math.min(max, minute)));
    }

    private static String twoDigits(int value) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
