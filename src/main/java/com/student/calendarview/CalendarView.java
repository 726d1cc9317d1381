/*
 * Keeps the shown month in a Calendar held on its first day, and the selection as dateOf strings.
 * onDraw and onTouchEvent share one cell layout: row 0 holds the weekday names, and day d sits in
 * cell offset + d - 1, where offset is the first day's distance from Sunday. Touch handling
 * inverts that mapping.
 */
package com.student.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zilunwangluo.education.student.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month of days in a grid (a row of weekday names, then up to six weeks, Sunday first). A tap on
 * a day adds it to the selection or takes it out again, then tells the listener; the selection is
 * kept as "yyyy-MM-dd" texts and holds while the shown month changes.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * One header row plus six week rows, enough for any month.
     */
    private static final int ROWS = 7;

    /**
     * Kept on day 1, so DAY_OF_WEEK gives the weekday the month starts on; adding whole months to
     * day 1 keeps it on day 1.
     */
    private final Calendar month = Calendar.getInstance();
    private final ArrayList<String> selected = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickListener onClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        showMonth(System.currentTimeMillis());
    }

    /** Shows the month of that moment. */
    public void setNewTime(long millis) {
        showMonth(millis);
        invalidate();
    }

    public void setOnClickDate(OnClickListener listener) {
        onClickListener = listener;
    }

    /** The selected days, "yyyy-MM-dd" each. */
    public List<String> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    public void setSelectedDates(List<String> dates) {
        selected.clear();
        // Entries must match dateOf's zero-padded form to be drawn as selected; the listener is
        // not called here.
        selected.addAll(dates);
        invalidate();
    }

    /** The title of the month shown, e.g. "2018年05月". */
    public CharSequence getDate() {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime());
    }

    public void setLastMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void setNextMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
    }

    private void showMonth(long millis) {
        month.setTimeInMillis(millis);
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height equals the width (seven rows of seven square cells), and resolveSize
        // then fits it to the parent's height constraint.
        setMeasuredDimension(width, resolveSize(width * ROWS / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        // Centres the text in a cell; ascent is negative, so a 100 px cell with ascent -30 and
        // descent 8 gives (100 + 30 - 8) / 2 = 61.
        float baseline = (cellHeight - textPaint.ascent() - textPaint.descent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int column = 0; column < 7; column++) {
            canvas.drawText(WEEK[column], (column + 0.5f) * cellWidth, baseline, textPaint);
        }
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            // For May 2018 the offset is 2, so day 1 is cell 2 (column 2, row 1) and day 31 is
            // cell 32 (column 4, row 5).
            float top = (cell / 7 + 1) * cellHeight;
            if (selected.contains(dateOf(day))) {
                canvas.drawCircle(x, top + cellHeight / 2, Math.min(cellWidth, cellHeight) * 0.4f, selectedPaint);
                // The colour is set for each day because the same paint also drew the grey header.
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), x, top + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // DOWN and MOVE are consumed so the UP of the same gesture arrives; only UP toggles a
            // day.
            return true;
        }
        int column = (int) (event.getX() * 7 / getWidth());
        int row = (int) (event.getY() * ROWS / getHeight());
        // The inverse of the draw mapping: row 1, column 2 with offset 2 gives (0 + 2 - 2) + 1 =
        // day 1.
        int day = (row - 1) * 7 + column - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
        // Taps on the header row, or on blank cells before day 1 or after the last day, change
        // nothing.
        if (row < 1 || column < 0 || column > 6 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        String date = dateOf(day);
        // remove returns false when the day was not selected, so one tap adds it and the next
        // takes it out.
        if (!selected.remove(date)) {
            selected.add(date);
        }
        invalidate();
        if (onClickListener != null) {
            // The listener is not told whether the day went in or out; getSelectedDates gives the
            // current state.
            onClickListener.onClickDateListener(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
        }
        return true;
    }

    private String dateOf(int day) {
        // Locale.US keeps the digits ASCII so the text matches the stored dates.
        return String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
    }

    /** A tap on a day; month is 1-12. */
    public interface OnClickListener {
        void onClickDateListener(int year, int month, int day);
    }
}
