/*
 * Drives the group-class request form: a subject from EduSetSubjectActivity, days, start time and
 * duration from StuSetTimeActivity, and who travels from a dialog. Each child screen is built from
 * the intent the form started for result, and its result intent is fed back with receiveResult,
 * just as a device would deliver it. Expected texts are computed from the current month and the
 * next, so they hold on any run date.
 */
package com.student.pingban;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.student.calendarview.CalendarView;
import com.student.main.EduSetSubjectActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendRule;

import static com.student.pingban.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuReleaseSubjectActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * JUnit makes a new test instance per test, so each test gets its own form.
     */
    private final StuReleaseSubjectActivity form =
            Robolectric.buildActivity(StuReleaseSubjectActivity.class).setup().get();
    private final Calendar month = Calendar.getInstance();
    /**
     * The instance initializer below moves this one month ahead of month.
     */
    private final Calendar next = Calendar.getInstance();
    /**
     * Set by openTime and read by finishTime and the assertions.
     */
    private ShadowActivity.IntentForResult request;
    private StuSetTimeActivity time;
    private CalendarView calendar;

    { next.add(Calendar.MONTH, 1); }

    /** Opens the time screen as the form does. */
    private void openTime() {
        form.findViewById(R.id.layout_set_time).performClick();
        request = shadowOf(form).getNextStartedActivityForResult();
        time = Robolectric.buildActivity(StuSetTimeActivity.class, request.intent).setup().get();
        // Without this layout the calendar has no size, and the tap coordinates would all be zero.
        Screens.layout(time);
        calendar = time.findViewById(R.id.calendarView);
    }

    /** Picks the time and duration, then "完成" hands them to the form. */
    private void finishTime(int hour, int minute, String duration) {
        time.findViewById(R.id.edit_time).performClick();
        Screens.pickTime(hour, minute);
        ((TextView) time.findViewById(R.id.edit_duration)).setText(duration);
        time.getDosome2().performClick();
        // The time screen's result intent is delivered to the form as the answer to its request.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
    }

    private static String format(String pattern, Calendar month, int day) {
        // The clone keeps the caller's calendar unchanged. For example, pattern "MM-dd" with a
        // March month and day 5 gives "03-05".
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
    }

    @Test
    public void requestTakesSubjectDatesTimeAndType() throws Exception {
        form.findViewById(R.id.set_subject).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        EduSetSubjectActivity subjects = Robolectric.buildActivity(EduSetSubjectActivity.class, pick.intent).setup().get();
        // Waits for the subject list to load. The done action is then tapped without touching the
        // list, and the form shows the subject it returned.
        backend.until(() -> ((ListView) subjects.findViewById(R.id.listview2)).getCount() > 0);
        subjects.getDosome2().performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(subjects).getResultIntent());
        assertEquals("数学", text(form, R.id.subject));

        openTime();
        // Picks day 10, moves to the next month with image2, and picks day 5. The form shows the
        // first and last chosen days as a range.
        Screens.tap(calendar, month, 10);
        time.findViewById(R.id.image2).performClick();
        Screens.tap(calendar, next, 5);
        // A start at 08:05 plus 90 minutes gives an end of 09:35.
        finishTime(8, 5, "90");
        assertEquals(format("MM-dd", month, 10) + " - " + format("MM-dd", next, 5) + "  08:05-09:35",
                text(form, com.github.jdsjlzx.R.id.time));

        form.findViewById(R.id.layout_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.student).performClick();
        assertEquals("学生上门", text(form, R.id.type));
        form.findViewById(R.id.btn_next).performClick();
        // With subject, time and type all set, btn_next finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void oneDayShowsAloneAndTheTimeScreenShowsTheChoicesAgain() {
        openTime();
        Screens.tap(calendar, month, 20);
        // A single day shows without a range. A start at 23:30 plus 45 minutes wraps past midnight
        // to 00:15.
        finishTime(23, 30, "45");
        assertEquals(format("MM-dd", month, 20) + " 23:30-00:15", text(form, com.github.jdsjlzx.R.id.time));

        // Reopening the time screen hands it the earlier choices, so the day, time and duration
        // show again.
        openTime();
        assertEquals(Arrays.asList(format("yyyy-MM-dd", month, 20)), calendar.getSelectedDates());
        assertEquals("23:30", text(time, R.id.edit_time));
        assertEquals("45", text(time, R.id.edit_duration));
    }

    @Test
    public void timeScreenTogglesDaysAcrossMonthsAndChecksEachChoice() {
        openTime();
        // With no day chosen, the done action only shows a toast. Tapping the same day twice then
        // toggles it off again.
        time.getDosome2().performClick();
        assertEquals("请选择上课日期", ShadowToast.getTextOfLatestToast());
        Screens.tap(calendar, month, 10);
        Screens.tap(calendar, month, 10);
        assertTrue(calendar.getSelectedDates().isEmpty());

        Screens.tap(calendar, month, 10);
        time.findViewById(R.id.image2).performClick();
        // Month navigation changes the header text but keeps selections from both months, listed
        // in date order.
        assertEquals(format("yyyy年MM月", next, 1), text(time, com.github.jdsjlzx.R.id.text));
        Screens.tap(calendar, next, 3);
        time.findViewById(R.id.image1).performClick();
        assertEquals(format("yyyy年MM月", month, 1), text(time, com.github.jdsjlzx.R.id.text));
        assertEquals(Arrays.asList(format("yyyy-MM-dd", month, 10), format("yyyy-MM-dd", next, 3)),
                calendar.getSelectedDates());
        // The done action checks time before duration, showing one toast per missing field, and
        // the screen stays open.
        time.getDosome2().performClick();
        assertEquals("请选择上课时间", ShadowToast.getTextOfLatestToast());
        time.findViewById(R.id.edit_time).performClick();
        Screens.pickTime(7, 0);
        time.getDosome2().performClick();
        assertEquals("请选择上课时长", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
    }
}
