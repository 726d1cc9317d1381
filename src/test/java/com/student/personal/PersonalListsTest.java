/*
 * Checks the lists reached from the personal tab against the backend's seed data: courses by
 * status, favourites, follows, reviews, payments, reservations and watch history. open signs in
 * user 1, clicks an entry of the tab, builds the screen it started and waits through answered
 * until none of that screen's dialogs still shows. rows lays a list out and keeps only its item
 * rows, and texts reads one label from each. Tests that need more data add watch records through
 * watched before they open a screen.
 */
package com.student.personal;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.student.live.StuLiveDateilsActivity;
import com.student.live.VideoCurriculumActivity;
import com.student.main.StuMainAcitivity;
import com.student.main.StuTeacherHomePageActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the entry of the personal tab, signed in as seed user 1. */
    private Activity open(int row, Class<? extends Activity> screen) throws Exception {
        // Reuses StuPersonalFragmentTest's signIn and personalTab, so the tab is built the same
        // way in both tests.
        StuPersonalFragmentTest.signIn(backend, "1");
        StuMainAcitivity main = StuPersonalFragmentTest.personalTab().get();
        main.findViewById(row).performClick();
        // The started intent is passed on unchanged, so the screen gets whatever extras the entry
        // put in.
        Activity opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        answered(opened);
        return opened;
    }

    /** Waits until the screen's calls have been answered (none of its progress dialogs shows). */
    void answered(Activity screen) throws Exception {
        // A dialog's context wraps its activity, so the base context is compared with the screen,
        // and dialogs of other screens do not hold up the wait. The check runs over every dialog
        // shown so far and passes once none of this screen's is still showing.
        backend.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen));
    }

    /** The rows (not the list's header or footer) a list shows after a layout pass. */
    private static List<View> rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        // Lays the list out on a 1080 by 1920 screen; the lists here are short enough for every
        // row to get a child view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only holders whose view type is zero or more are kept; those with negative types are
            // dropped.
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() >= 0) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    /** The text each row shows in its view id. */
    private static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Adds watch records of a user, one for each course. */
    private void watched(String userId, String... courses) {
        for (String course : courses) {
            // newId gives each record its own id; time is fixed, and these tests read only the
            // user and the course.
            backend.backend.table("records").add(new JSONObject().fluentPut("id", backend.backend.newId())
                    .fluentPut("userId", userId).fluentPut("courseId", course).fluentPut("time", 1L));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View pageList(Activity screen, int page) {
        // The page's fragment is obtained through the instantiateItem of the pager's adapter, and
        // its list is read from the fragment's view.
        Fragment fragment = (Fragment) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()
                .instantiateItem((ViewPager) screen.findViewById(R.id.viewpager), page);
        return fragment.getView().findViewById(R.id.lrecyclerView);
    }

    @Test
    public void myCoursesAreListedByTheirStatus() throws Exception {
        Activity courses = open(R.id.course, StuMyCurriculumActivity.class);
        ViewPager pager = courses.findViewById(R.id.viewpager);
        // Moving to the last page brings that page's fragment up as well, and answered waits for
        // the screen's loads before the three pages are read.
        pager.setCurrentItem(2);
        answered(courses);
        assertEquals(Collections.singletonList("小学数学提高班"), texts(pageList(courses, 0), R.id.courseName));
        assertEquals(Collections.singletonList("数学视频课"), texts(pageList(courses, 1), R.id.courseName));
        // Seed user 1's courses split as one on page 0, one on page 1 and none on page 2.
        assertEquals(Collections.emptyList(), texts(pageList(courses, 2), R.id.courseName));

        rows(pageList(courses, 1)).get(0).performClick();
        Intent details = shadowOf(courses).getNextStartedActivity();
        assertEquals(StuLiveDateilsActivity.class.getName(), details.getComponent().getClassName());
        // Clicking the course on page 1 opens its live details with course id 302.
        assertEquals("302", details.getStringExtra("Course_id"));
    }

    @Test
    public void favouritesOpenTheCourse() throws Exception {
        Activity favourites = open(R.id.shou_chang, StuShouCangAcitivty.class);
        View list = favourites.findViewById(R.id.lrecyclerView);
        assertEquals(Collections.singletonList("小学数学提高班"), texts(list, R.id.courseName));
        rows(list).get(0).performClick();
        assertEquals("301", shadowOf(favourites).getNextStartedActivity().getStringExtra("Course_id"));
    }

    @Test
    public void anUnfollowOnTheTeachersPageDropsTheRow() throws Exception {
        Activity follows = open(R.id.guanzhu, StuGuanZhuActivity.class);
        View list = follows.findViewById(R.id.lrecyclerView);
        // Seed user 1 follows two rows that show the same teacher name.
        assertEquals(Arrays.asList("王老师", "王老师"), texts(list, R.id.name));

        rows(list).get(1).performClick();
        // The teacher page is started for a result, and that result is how the list learns of an
        // unfollow.
        Intent toTeacher = shadowOf(follows).getNextStartedActivityForResult().intent;
        StuTeacherHomePageActivity teacher = Robolectric.buildActivity(StuTeacherHomePageActivity.class, toTeacher).setup().get();
        TextView attention = teacher.findViewById(R.id.attention);
        // The label reads as followed once the page has loaded the follow state; clicking it turns
        // it back.
        backend.until(() -> "已关注".equals(attention.getText().toString()));
        attention.performClick();
        backend.until(() -> "关注".equals(attention.getText().toString()));
        // Handing the teacher page's result code back makes the list drop the unfollowed row,
        // which leaves one row and one follow in the store.
        shadowOf(follows).receiveResult(toTeacher, shadowOf(teacher).getResultCode(), null);
        assertEquals(1, rows(list).size());
        assertEquals(1, backend.backend.table("follows").size());
    }

    @Test
    public void myReviewsAndATeachersReviews() throws Exception {
        Activity mine = open(R.id.evaluation, StuMyEvaluateActivity.class);
        assertEquals(Collections.singletonList("5.0分"), texts(mine.findViewById(R.id.lrecyclerView), R.id.fenshu));

        Activity teachers = Robolectric.buildActivity(StuEvaluateActivity.class,
                new Intent(mine, StuEvaluateActivity.class).putExtra("id", "101")).setup().get();
        answered(teachers);
        assertEquals(Arrays.asList("5.0分", "4.5分"), texts(teachers.findViewById(R.id.lrecyclerView), R.id.fenshu));
    }

    @Test
    public void paymentsShowRefundsAsIncome() throws Exception {
        Activity details = open(R.id.details, StuPayDetailsActivity.class);
        // The payment reads as minus and the refund as plus, in that order.
        assertEquals(Arrays.asList("- 500 元", "+ 50 元"), texts(details.findViewById(R.id.lrecyclerView), R.id.money));
    }

    @Test
    public void reservationRecordsPageWithTheirTabs() throws Exception {
        StuReservationRecordActivity records = Robolectric.buildActivity(StuReservationRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.viewpager);
        ((RadioButton) records.findViewById(R.id.radio2)).performClick();
        // The radio buttons and the pager are linked both ways: a radio click moves the page, and
        // a page change checks its radio.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(StuWaitingForConfirmationFragment.class, pager.getAdapter().instantiateItem(pager, 1).getClass());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) records.findViewById(R.id.radio1)).isChecked());
        // The demo list refreshes itself once shown, adding a "-1" row on top.
        backend.until(() -> texts(pageList(records, 0), R.id.name).get(0).equals("-1"));
    }

    @Test
    public void showsTheWatchedCoursesAndOpensOne() throws Exception {
        Activity history = open(R.id.history, VideoRecordActivity.class);
        View list = history.findViewById(R.id.lrecyclerView);
        assertEquals(Collections.singletonList("数学视频课"), texts(list, R.id.title));
        rows(list).get(0).performClick();
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoCurriculumActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("302", video.getStringExtra("id"));
    }

    @Test
    public void selectsAllOrSomeAndDeletesTheSelected() throws Exception {
        // User 1 now has three records (the seed one plus two) and user 2 has one.
        watched("1", "301", "311");
        watched("2", "301");
        Activity history = open(R.id.history, VideoRecordActivity.class);
        View list = history.findViewById(R.id.lrecyclerView);
        ((VideoRecordActivity) history).getDosome2().performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.checkbox).getVisibility());

        history.findViewById(R.id.del).performClick();
        // With nothing selected, delete leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // In edit mode a row click selects the row, so the button counts one.
        rows(list).get(1).performClick();
        assertEquals("删除(1)", text(history, R.id.del));
        // sel_all toggles: all three rows are selected, then none, then all three again before the
        // delete.
        history.findViewById(R.id.sel_all).performClick();
        assertEquals("删除(3)", text(history, R.id.del));
        history.findViewById(R.id.sel_all).performClick();
        assertEquals("删除", text(history, R.id.del));
        history.findViewById(R.id.sel_all).performClick();

        history.findViewById(R.id.del).performClick();
        // The delete removes user 1's three records and resets the button label, so the store
        // keeps only user 2's record.
        backend.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list).size());
        assertEquals("删除", text(history, R.id.del));
        assertEquals("2", backend.backend.table("records").getJSONObject(0).getString("userId"));
        assertEquals(1, backend.backend.table("records").size());
    }

    @Test
    public void aFullPageLoadsTheNext() throws Exception {
        // Adds 21 records for user 1 on top of the seed one, 22 in all.
        for (int i = 0; i < 21; i++) {
            watched("1", "301");
        }
        RecyclerView list = open(R.id.history, VideoRecordActivity.class).findViewById(R.id.lrecyclerView);
        // The first load gives 21 adapter items although the user has 22 records, so one page does
        // not hold them all.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // This layout pass applies the scroll, so the last row is on screen when the idle scroll
        // state is reported and the list asks for the next page.
        rows(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        backend.until(() -> list.getAdapter().getItemCount() == 22);
    }
}
