/*
 * Tests the group-class header that a course page's details tab embeds. It covers the price tiers,
 * which tier is checked for the joined count, the countdown to shareEndDate and the joined-student
 * list. open builds VideoCurriculumActivity for a seeded course id and waits through the page's
 * staged loading before any assertion. Tests change seeded rows for courses 311, 312 and 313
 * through backend.backend.find before opening, so each open reads the changed values.
 */
package com.student.pingban;

import android.content.Intent;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.entity.User;
import com.student.live.VideoCurriculumActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendRule;

import static com.student.pingban.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinBanHeadFragmentTest {

    /**
     * The countdown's view id comes from the jdsjlzx library's R.
     */
    private static final int TIME = com.github.jdsjlzx.R.id.time;

    @Rule
    public BackendRule backend = new BackendRule();

    /** A course's page: its details tab embeds the group header for teachType 3. */
    private VideoCurriculumActivity open(String courseId) throws InterruptedException {
        VideoCurriculumActivity page = Robolectric.buildActivity(VideoCurriculumActivity.class,
                new Intent().putExtra("id", courseId)).setup().get();
        // Waits for the page's first data, then runs the page's delayed steps by advancing the
        // main looper 200 ms and then 500 ms. Last, it waits until the count shows "(n)", the
        // header's final piece.
        backend.until(() -> text(page, R.id.textveiw1).length() > 0);
        Screens.after(200);
        Screens.after(500);
        backend.until(() -> text(page, R.id.pinban_count).contains("("));
        return page;
    }

    private boolean checked(VideoCurriculumActivity page, int radio) {
        return ((RadioButton) page.findViewById(radio)).isChecked();
    }

    @Test
    public void showsTiersCountdownAndJoinedStudents() throws Exception {
        // One order with status 1 for course 311, so the header lists exactly that student.
        backend.backend.table("orders").add(JSON.parseObject(
                "{id:'9101',status:1,course:{id:'311'},user:{id:'2',nickname:'小红'}}"));
        VideoCurriculumActivity page = open("311");
        // The three radio labels are joined with spaces. Each label puts its class size and its
        // price on two lines.
        assertEquals("满3人\n￥300 满6人\n￥250 满10人\n￥200", text(page, R.id.radio1) + " "
                + text(page, R.id.radio2) + " " + text(page, R.id.radio3));
        assertTrue(checked(page, R.id.radio1));
        // A regex, because the countdown's digits depend on when the test runs.
        assertTrue(text(page, TIME).matches("距结束\\d+:\\d\\d:\\d\\d\n10人拼班课,还差6人"));
        assertEquals("拼班学员(1)", text(page, R.id.pinban_count));

        page.findViewById(R.id.pinban_count).performClick();
        // The count opens a list screen that receives the users as the serialized "userList"
        // extra.
        Intent students = shadowOf(page).getNextStartedActivity();
        assertEquals("小红", ((List<User>) students.getSerializableExtra("userList")).get(0).getNickname());
    }

    /**
     * studentNumNow picks the tier. At 2 it is below the 3-person tier, so no radio is checked. At
     * 6 and 10 the matching radio is checked. Each open builds a new page that reads the changed
     * row.
     */
    @Test
    public void checksTheTierTheJoinedCountReaches() throws Exception {
        backend.backend.find("courses", "id", "311").put("studentNumNow", 2);
        VideoCurriculumActivity page = open("311");
        assertFalse(checked(page, R.id.radio1) || checked(page, R.id.radio2) || checked(page, R.id.radio3));

        backend.backend.find("courses", "id", "311").put("studentNumNow", 6);
        assertTrue(checked(open("311"), R.id.radio2));

        backend.backend.find("courses", "id", "311").put("studentNumNow", 10);
        assertTrue(checked(open("311"), R.id.radio3));
    }

    /** The seconds left in a "距结束HH:mm:ss" text. */
    private static int secondsLeft(String countdown) {
        // Skips the three-character prefix and stops at the line break. For example, "01:29:58"
        // becomes 1·3600 + 29·60 + 58 = 5398.
        String[] hms = countdown.substring(3, countdown.indexOf('\n')).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void countsDownToTheShareEndThenShowsItEnded() throws Exception {
        // 5,400,000 ms is 90 minutes ahead. By the time the header renders, slightly less remains,
        // so it shows 01:29 and some seconds.
        backend.backend.find("courses", "id", "312").put("shareEndDate", System.currentTimeMillis() + 5400000);
        VideoCurriculumActivity page = open("312");
        String shown = text(page, TIME);
        assertTrue(shown, shown.matches("距结束01:29:\\d\\d\n6人拼班课,还差5人"));
        Screens.after(1000);
        // Advancing the looper one second must lower the countdown by exactly one second.
        assertEquals(secondsLeft(shown) - 1, secondsLeft(text(page, TIME)));

        // Course 313's seeded share has already ended, so the header shows the ended text with no
        // time.
        assertEquals("已结束8人拼班课,还差6人", text(open("313"), TIME));
    }
}
