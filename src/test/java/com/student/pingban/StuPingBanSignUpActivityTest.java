/*
 * Follows a student from a course's details through sign-up and payment into the group-class share
 * page, then checks its countdown, enrolment counts and student list. Other tests cover a course
 * id with no row and an ended class. share opens StuPingBanSignUpActivity for a course id and
 * waits until both the countdown and the "(n)" count have text.
 */
package com.student.pingban;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.student.live.StuLiveDateilsActivity;
import com.student.live.StuPayActivity;
import com.student.live.StuSignUpActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendRule;
import backend.Live;

import static com.student.pingban.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuPingBanSignUpActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private StuPingBanSignUpActivity share(String courseId) throws InterruptedException {
        StuPingBanSignUpActivity share = Robolectric.buildActivity(StuPingBanSignUpActivity.class,
                new Intent().putExtra("id", courseId)).setup().get();
        backend.until(() -> text(share, R.id.times).length() > 0 && text(share, R.id.student_nos).contains("("));
        return share;
    }

    @Test
    public void enrolsInAGroupClassThenItsSharePageCountsTheStudent() throws Exception {
        Screens.signIn(backend.backend, "1");
        StuLiveDateilsActivity details = Robolectric.buildActivity(StuLiveDateilsActivity.class,
                new Intent().putExtra("Course_id", "311")).setup().get();
        // details.result is set once the course has loaded. Tapping goBuy earlier would start
        // nothing useful.
        backend.until(() -> details.result != null);
        details.findViewById(R.id.goBuy).performClick();
        StuSignUpActivity signUp = Robolectric.buildActivity(StuSignUpActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        signUp.findViewById(R.id.determinOrder).performClick();
        JSONArray orders = backend.backend.table("orders");
        // Counted before the pay screen is built, because building it creates the order. The wait
        // below detects the new row by the size growing past this count.
        int before = orders.size();
        StuPayActivity pay = Robolectric.buildActivity(StuPayActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();
        backend.until(() -> orders.size() > before);
        // Marks the new order paid in the backend. check_pay then finds it paid and the pay screen
        // finishes.
        Live.markPaid(backend.backend, orders.getJSONObject(before).getString("id"));
        pay.findViewById(R.id.check_pay).performClick();
        backend.until(pay::isFinishing);

        StuPingBanSignUpActivity share = share("311");
        // After this enrolment, the 10-person class of course 311 still needs 5 students.
        assertTrue(text(share, R.id.times).matches("距结束\\d+:\\d\\d:\\d\\d\n10人拼班课,还差5人"));
        // Shows 5 enrolled out of 12 lessons for course 311.
        assertEquals("已报名5人/共12节", text(share, R.id.student_no));
        assertEquals("拼班学员(1)", text(share, R.id.student_nos));
        share.findViewById(R.id.student_nos).performClick();
        PinBanStudentDetailsActivity students = Robolectric.buildActivity(PinBanStudentDetailsActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // Lays out the list so its first row exists. That row is the signed-in student who just
        // paid.
        Screens.layout(students);
        RecyclerView list = students.findViewById(R.id.lrecyclerView);
        assertEquals("小明", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void contactAndPhoneOfARemovedCourseDoNothing() throws Exception {
        Screens.signIn(backend.backend, "1");
        // Course "999" has no row. Waiting until the latest dialog is no longer showing ensures
        // the failed load has finished before the taps.
        StuPingBanSignUpActivity share = Robolectric.buildActivity(StuPingBanSignUpActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        share.findViewById(R.id.contact).performClick();
        share.findViewById(R.id.phone).performClick();
        // Neither tap may start any activity.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void anEndedGroupClassShowsZeroLeft() throws Exception {
        // Course 313 has ended. The share page shows a zeroed countdown rather than the ended
        // text.
        assertEquals("距结束00:00\n8人拼班课,还差6人", text(share("313"), R.id.times));
    }
}
