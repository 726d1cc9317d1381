/*
 * Follows an order's refund through its screens: applying, withdrawing, reading the progress
 * steps, asking customer service to intervene, uploading evidence and changing the application. It
 * reuses OrderTest's static helpers to open order details and follow started screens, reads the
 * store's order rows through stored, and waits with backend.until after each action that calls the
 * backend. progress builds the refund progress of order 9004 and keeps its controller so that a
 * test can pause and resume it.
 */
package com.student.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import backend.BackendRule;

import static com.student.order.OrderTest.answerDialog;
import static com.student.order.OrderTest.click;
import static com.student.order.OrderTest.details;
import static com.student.order.OrderTest.next;
import static com.student.order.OrderTest.rows;
import static com.student.order.OrderTest.shown;
import static com.student.order.OrderTest.text;
import static com.student.personal.StuPersonalMessageActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private JSONObject stored(String id) {
        return backend.backend.find("orders", "id", id);
    }

    /** The refund progress of order 9004 (refunding), opened from its details. */
    private ActivityController<OrderRefundDetailsActivity> progress() throws Exception {
        // Order 9004 is refunding, so its refund button opens the progress screen rather than the
        // application form.
        OrderDetailsActivity refunding = details(backend, "9004");
        click(refunding, R.id.refund);
        Intent intent = shadowOf(refunding).getNextStartedActivity();
        // The controller is returned, not only the activity, for the test that pauses and resumes
        // the screen to reload it.
        ActivityController<OrderRefundDetailsActivity> refund = Robolectric.buildActivity(OrderRefundDetailsActivity.class, intent).setup();
        // Returns only once the two seed steps are on screen, so every caller starts from a loaded
        // list.
        backend.until(() -> steps(refund.get()).size() == 2);
        return refund;
    }

    private static List<View> steps(Activity refund) {
        // Steps are the rows of recyclerView that carry a content view.
        return rows(refund.findViewById(R.id.recyclerView), R.id.content);
    }

    @Test
    public void refundRequestThenWithdrawalRestoresTheStatus() throws Exception {
        OrderDetailsActivity waiting = details(backend, "9003");
        click(waiting, R.id.refund);
        EditRefundApplyActivity apply = next(waiting, EditRefundApplyActivity.class);
        // One form serves both a new application and a change; its title tells the two apart, as
        // the change test also checks.
        assertEquals("申请退款", apply.getSupportActionBar().getTitle());
        click(apply, R.id.commit);
        // An empty reason is refused with a toast.
        assertEquals("退款理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.reason)).setText("老师临时有事无法上课");
        click(apply, R.id.commit);
        backend.until(apply::isFinishing);
        // Applying moves 9003 to status 4 and records the reason as a process row of the order.
        assertEquals(4, stored("9003").getIntValue("status"));
        assertEquals("老师临时有事无法上课", backend.backend.find("processes", "orderId", "9003").getString("content"));

        OrderDetailsActivity refunding = details(backend, "9003");
        click(refunding, R.id.refund);
        OrderRefundDetailsActivity refund = next(refunding, OrderRefundDetailsActivity.class);
        // Reopening details reads status 4, so the refund button now leads to the progress screen,
        // which shows the one step just written.
        backend.until(() -> steps(refund).size() == 1);
        click(refund, R.id.undo);
        answerDialog(R.id.ok);
        backend.until(refund::isFinishing);
        // Withdrawing sets status 9, and the last broadcast the application sent carries it; -1 as
        // the default makes a missing extra fail.
        assertEquals(9, stored("9003").getIntValue("status"));
        List<Intent> sent = shadowOf(refund.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(9, broadcast.getIntExtra("status", -1));
    }

    @Test
    public void refundStepsInterventionAndEvidence() throws Exception {
        OrderRefundDetailsActivity refund = progress().get();
        // In the seed steps, the first is the student's and the second the teacher's, and the
        // first has no pictures.
        assertEquals("小明", text(steps(refund).get(0), R.id.name));
        assertEquals("王老师", text(steps(refund).get(1), R.id.name));
        assertFalse(shown(steps(refund).get(0), R.id.images));

        click(refund, R.id.customer_service);
        answerDialog(R.id.ok);
        // Confirming intervention adds a third step, sets judge to 1 on the order and relabels the
        // button; a second click then only shows a dialog with the waiting message.
        backend.until(() -> steps(refund).size() == 3);
        assertEquals(1, stored("9004").getIntValue("judge"));
        assertEquals("已申请介入", text(refund.getWindow().getDecorView(), R.id.customer_service));
        click(refund, R.id.customer_service);
        assertEquals("客服正在介入，请保持电话畅通", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));

        click(refund, R.id.upload_evidence);
        // The upload is started for a result, and this one intent is used both to build the
        // evidence screen and to hand its result back.
        Intent upload = shadowOf(refund).getNextStartedActivityForResult().intent;
        UploadEvidenceActivity evidence = Robolectric.buildActivity(UploadEvidenceActivity.class, upload).setup().get();
        // The system's gallery answers a content:// picture.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering a stream lets the screen's ContentResolver open the picture's uri, which
        // serves three bytes.
        shadowOf(evidence.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        pick(evidence, R.id.imagebutton, photo);
        ((EditText) evidence.findViewById(R.id.reason)).setText("付款凭证");
        click(evidence, R.id.commit);
        backend.until(evidence::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evidence).getResultCode());
        JSONArray processes = backend.backend.table("processes");
        // The newest process row keeps its pictures as JSON array text in imgs, here one key for
        // the one picture.
        JSONArray keys = JSONArray.parseArray(processes.getJSONObject(processes.size() - 1).getString("imgs"));
        assertEquals(1, keys.size());

        // Delivering RESULT_OK back makes the progress screen reload to four steps, with pictures
        // on the last.
        shadowOf(refund).receiveResult(upload, Activity.RESULT_OK, new Intent());
        backend.until(() -> steps(refund).size() == 4);
        assertTrue(shown(steps(refund).get(3), R.id.images));
    }

    @Test
    public void interventionAlreadyAskedIsRefusedWithTheMessage() throws Exception {
        OrderRefundDetailsActivity refund = progress().get();
        // judge is set only after the screen has loaded, so the screen still offers intervention,
        // and the test sees the backend's refusal.
        stored("9004").put("judge", 1);
        click(refund, R.id.customer_service);
        answerDialog(R.id.ok);
        backend.until(() -> "已申请客服介入，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal adds no step, so the two seed steps remain.
        assertEquals(2, steps(refund).size());
    }

    @Test
    public void changeOfTheApplicationReloadsTheSteps() throws Exception {
        ActivityController<OrderRefundDetailsActivity> screen = progress();
        OrderRefundDetailsActivity refund = screen.get();
        click(refund, R.id.modify);
        // modify opens the same form as a new application, titled for a change.
        EditRefundApplyActivity change = next(refund, EditRefundApplyActivity.class);
        assertEquals("修改申请", change.getSupportActionBar().getTitle());
        ((EditText) change.findViewById(R.id.reason)).setText("课程内容与描述不符");
        click(change, R.id.commit);
        backend.until(change::isFinishing);
        // A change keeps the order at status 4.
        assertEquals(4, stored("9004").getIntValue("status"));

        // Pausing and resuming the progress screen makes it fetch the steps again, which gives
        // three steps with the new reason last.
        screen.pause().resume();
        backend.until(() -> steps(refund).size() == 3);
        assertEquals("课程内容与描述不符", text(steps(refund).get(2), R.id.content));
        // The static isFlash flag is expected to be false after that reload.
        assertFalse(OrderRefundDetailsActivity.isFlash);
    }
}
