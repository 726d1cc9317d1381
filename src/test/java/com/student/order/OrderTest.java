/*
 * Drives the student app's order screens under Robolectric against the data BackendRule serves,
 * and checks both what each screen shows and what it writes back to the store. Static helpers sign
 * a seed user in, build an order details screen from a freshly read order, follow the intent a
 * screen started last, lay a RecyclerView out to read its rows, and answer the latest dialog;
 * RefundTest reuses them. Each test clicks through a screen, waits with backend.until for the
 * asynchronous answer, then checks the store's rows by id, the toasts and the next started
 * activity.
 */
package com.student.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.entity.User;
import com.student.UserDate;
import com.student.bean.CourseOrder;
import com.student.main.StuMainAcitivity;
import com.student.personal.StuPersonalFragment;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own
     * BackendRule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * signIn stores the user in UserDate for this application, and every screen the helpers build
     * belongs to it.
     */
    static final Application app = RuntimeEnvironment.getApplication();

    /** Signs in the seed user with that id. */
    static void signIn(BackendRule backend, String id) {
        // Round-trips the store's user row through its JSON text so that fastjson maps it onto the
        // app's User type; find looks the row up in the users table by id.
        UserDate.getUserDate(app).setUser(JSON.parseObject(backend.backend.find("users", "id", id).toJSONString(), User.class));
    }

    static CourseOrder order(BackendRule backend, String id) {
        // The order is read again on each call, so a details screen built after a change in the
        // store, such as a cancel or a judge flag, shows the new state.
        return JSON.parseObject(backend.backend.find("orders", "id", id).toJSONString(), CourseOrder.class);
    }

    /** The details screen as an order row opens it. */
    static OrderDetailsActivity details(BackendRule backend, String id) {
        // Every details screen opens with user 1 signed in; the complaint test later expects
        // userId 1 in the stored report.
        signIn(backend, "1");
        // The order travels as the CourseOrder extra, and setup() runs the lifecycle through
        // resume so the labels are filled before the caller reads them.
        return Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("CourseOrder", order(backend, id))).setup().get();
    }

    /** The screen the activity started last, which must be of that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class names are compared, so a failure message names the screen that was started
        // instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started screen is built from the same intent, so it receives whatever extras the
        // caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void answerDialog(int button) {
        // Clicks the button with that id inside the most recent dialog Robolectric has seen, for
        // example R.id.ok to confirm a cancel.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The rows a list shows (views holding that id), laid out on a tall screen. */
    static List<View> rows(View list, int id) {
        RecyclerView rv = (RecyclerView) list;
        // A RecyclerView creates child views only for the rows that fit, so measuring it 20000
        // pixels tall lets every row of these short lists be laid out and counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children that lack the given id, such as a header or footer, are skipped.
            if (rv.getChildAt(i).findViewById(id) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE read as hidden.
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View tab(StuMyOrderActivity orders, String status) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Each order tab fragment carries its filter as the status argument, which is how the
            // all-orders tab and the status 0 tab are told apart here.
            if (status.equals(f.getArguments().getString("status"))) {
                return f.getView().findViewById(R.id.lrecyclerView);
            }
        }
        // An AssertionError, rather than null, makes a missing tab fail at once and name its
        // status.
        throw new AssertionError("no tab " + status);
    }

    @Test
    public void myOrdersByStatusFromThePersonalTabAndARowCancel() throws Exception {
        signIn(backend, "1");
        StuMainAcitivity main = Robolectric.buildActivity(StuMainAcitivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio_personal)).performClick();
        // Runs the pending main-looper work so that the personal fragment's view exists before the
        // loop below looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StuPersonalFragment) {
                // The personal fragment's order entry starts StuMyOrderActivity, which next
                // checks.
                f.getView().findViewById(R.id.order).performClick();
            }
        }
        StuMyOrderActivity orders = next(main, StuMyOrderActivity.class);
        View all = tab(orders, "");
        // The list fills asynchronously; until polls the condition while the backend answers, here
        // until five orders are shown.
        backend.until(() -> rows(all, R.id.order_state).size() == 5);
        View first = rows(all, R.id.order_state).get(0);
        assertEquals("数学视频课", text(first, R.id.title));
        assertEquals("待付款", text(first, R.id.order_state));

        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(1);
        // After the switch to the second page, its tab, filtered by status 0, holds order 9001 as
        // its only row.
        View unpaid = tab(orders, "0");
        backend.until(() -> rows(unpaid, R.id.order_state).size() == 1);
        View row = rows(unpaid, R.id.order_state).get(0);
        // An unpaid row offers pay and cancel but not refund.
        assertTrue(shown(row, R.id.go_pay) && shown(row, R.id.cancel) && !shown(row, R.id.refund));
        row.findViewById(R.id.cancel).performClick();
        answerDialog(R.id.ok);
        // The confirmed cancel makes the status 0 tab reload and drop the row, and leaves status 7
        // on order 9001 in the store.
        backend.until(() -> rows(unpaid, R.id.order_state).isEmpty());
        assertEquals(7, backend.backend.find("orders", "id", "9001").getIntValue("status"));
        // The all-orders list relabels its first row to the cancelled label once it has reloaded.
        backend.until(() -> "已取消".equals(text(rows(all, R.id.order_state).get(0), R.id.order_state)));
    }

    @Test
    public void detailsShowTheOrderAndConfirmCompletion() throws Exception {
        OrderDetailsActivity paid = details(backend, "9002");
        // Each label is read from the details screen's whole window.
        assertEquals("小学数学提高班", text(paid.getWindow().getDecorView(), R.id.name_subject));
        assertEquals("500", text(paid.getWindow().getDecorView(), R.id.total));
        assertEquals("共10节", text(paid.getWindow().getDecorView(), R.id.ke_No));
        assertEquals("订单编号: 20250209002", text(paid.getWindow().getDecorView(), R.id.order_no));
        assertEquals("王老师", text(paid.getWindow().getDecorView(), R.id.tea_name));
        assertEquals("已付款", text(paid.getWindow().getDecorView(), R.id.order_status));

        OrderDetailsActivity waiting = details(backend, "9003");
        // Confirming completion of 9003 writes status 6, shows the toast, finishes the details
        // screen and starts the comment screen, and next checks that last start.
        click(waiting, R.id.complete);
        answerDialog(R.id.ok);
        backend.until(waiting::isFinishing);
        assertEquals(6, backend.backend.find("orders", "id", "9003").getIntValue("status"));
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        next(waiting, OrderWirteCommentActivity.class);
    }

    @Test
    public void detailsButtonsFollowTheStatus() throws Exception {
        // The order of this array fixes what each character of the expected strings means.
        int[] buttons = {R.id.cancel, R.id.go_pay, R.id.refund, R.id.complaint, R.id.complete, R.id.evaluate};
        // Each case is an order id, its status label and one character per button, with 1 for
        // shown. For example, 9002 with 001100 shows only refund and complaint, and 9005 with
        // 001101 adds evaluate.
        String[][] cases = {
                {"9001", "待付款", "110000"}, {"9002", "已付款", "001100"}, {"9003", "等待用户确认完成", "001010"},
                {"9004", "退款中", "001000"}, {"9005", "已完成未评价", "001101"}};
        for (String[] c : cases) {
            View screen = details(backend, c[0]).getWindow().getDecorView();
            assertEquals(c[1], text(screen, R.id.order_status));
            StringBuilder on = new StringBuilder();
            for (int id : buttons) {
                on.append(shown(screen, id) ? '1' : '0');
            }
            // The order id is the failure message, so a mismatch names its case.
            assertEquals(c[0], c[2], on.toString());
        }
        // A refund under intervention says so; a cancelled order shows no action at all.
        backend.backend.find("orders", "id", "9004").put("judge", 1);
        // The screen sees the judge flag set on the stored 9004 row because details reads the
        // order again.
        assertEquals("退款中【已申请客服介入】", text(details(backend, "9004").getWindow().getDecorView(), R.id.order_status));
        OrderDetailsActivity unpaid = details(backend, "9001");
        click(unpaid, R.id.cancel);
        answerDialog(R.id.ok);
        backend.until(unpaid::isFinishing);
        assertEquals(7, backend.backend.find("orders", "id", "9001").getIntValue("status"));
        // Reopened after the cancel, 9001 carries status 7 and none of the six buttons is shown.
        View cancelled = details(backend, "9001").getWindow().getDecorView();
        assertEquals("用户已取消", text(cancelled, R.id.order_status));
        for (int id : buttons) {
            assertTrue(!shown(cancelled, id));
        }
    }

    @Test
    public void complaintAboutTheTeacher() throws Exception {
        OrderDetailsActivity paid = details(backend, "9002");
        click(paid, R.id.complaint);
        OrderComplaintActivity complaint = next(paid, OrderComplaintActivity.class);
        // The complaint screen shows the same teacher name as the details screen.
        assertEquals("王老师", text(complaint.getWindow().getDecorView(), R.id.name));
        // An empty complaint is refused with a toast.
        complaint.getDosome2().performClick();
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) complaint.findViewById(R.id.edit)).setText("老师迟到了半小时");
        complaint.getDosome2().performClick();
        backend.until(complaint::isFinishing);
        // The report is found by the teacher's user id 30, and its userId is user 1, whom details
        // signed in.
        JSONObject report = backend.backend.find("reports", "toUserId", "30");
        assertEquals("老师迟到了半小时", report.getString("content"));
        assertEquals("1", report.getString("userId"));
    }

    @Test
    public void commentNeedsStarsAndTenCharacters() throws Exception {
        OrderDetailsActivity finished = details(backend, "9005");
        click(finished, R.id.evaluate);
        OrderWirteCommentActivity comment = next(finished, OrderWirteCommentActivity.class);
        EditText edit = comment.findViewById(R.id.edit);
        edit.setText("老师讲得非常清楚，孩子很喜欢");
        // The rating is checked first: with text long enough but no stars, the rating toast
        // appears.
        comment.getDosome2().performClick();
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
        edit.setText("很好");
        // With 4 stars, a two-character text fails the ten-character minimum.
        comment.getDosome2().performClick();
        assertEquals("评价不能少于10个字!", ShadowToast.getTextOfLatestToast());

        edit.setText("老师讲得非常清楚，孩子很喜欢");
        comment.getDosome2().performClick();
        // A valid comment stores score 4 and its text under order 9005 and sets the order's status
        // to 3.
        backend.until(comment::isFinishing);
        JSONObject stored = backend.backend.find("comments", "orderId", "9005");
        assertEquals(4, stored.getIntValue("score"));
        assertEquals("老师讲得非常清楚，孩子很喜欢", stored.getString("content"));
        assertEquals(3, backend.backend.find("orders", "id", "9005").getIntValue("status"));
    }

    @Test
    public void snapshotShowsTheCourseAndItsPlan() throws Exception {
        OrderDetailsActivity paid = details(backend, "9002");
        click(paid, R.id.Snapshot);
        OrderSnapshotActivity snapshot = next(paid, OrderSnapshotActivity.class);
        View screen = snapshot.getWindow().getDecorView();
        assertEquals("学生上门", text(screen, R.id.textveiw1));
        assertEquals("2025-03-01开课  共10节", text(screen, R.id.textview2));

        List<Fragment> tabs = snapshot.getSupportFragmentManager().getFragments();
        // The main looper is advanced 200 ms before the first tab's rows are read, so that the tab
        // can fill its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View head = rows(tabs.get(0).getView().findViewById(R.id.lrecyclerView), R.id.title).get(0);
        assertEquals("小学数学提高班", text(head, R.id.title));
        assertEquals("数学", text(head, R.id.type));
        // isShown also requires every ancestor to be visible, so this checks that the details view
        // is not displayed at all.
        assertFalse(head.findViewById(R.id.details).isShown());
        View plan = tabs.get(1).getView().findViewById(R.id.lrecyclerView);
        // The plan tab fills asynchronously and should end with two rows that each hold a time
        // view.
        backend.until(() -> rows(plan, R.id.time).size() == 2);
    }
}
