package com.student.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.student.UserDate;
import com.student.bean.CourseOrder;
import com.student.bean.Reader;
import com.student.book.BookVipRechargeActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Live;

import static com.student.live.LiveScreens.details;
import static com.student.live.LiveScreens.next;
import static com.student.live.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuPayActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The user's orders of the course. */
    private JSONObject order(String userId, String courseId) {
        for (Object row : backend.backend.table("orders")) {
            JSONObject order = (JSONObject) row;
            if (userId.equals(order.getJSONObject("user").getString("id"))
                    && courseId.equals(order.getJSONObject("course").getString("id"))) {
                return order;
            }
        }
        return null;
    }

    private static <T extends Activity> T forResult(Activity caller, Class<T> type, ShadowActivity.IntentForResult[] request) {
        request[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        assertEquals(1, request[0].requestCode);
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    private void checkPaid(StuPayActivity pay, String toast) throws Exception {
        ShadowToast.reset();
        pay.findViewById(R.id.check_pay).performClick();
        backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPricedCourseIsOrderedAndStaysUnpaidUntilThePaymentComes() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("12");
        backend.until(() -> details.result != null);
        details.findViewById(R.id.goBuy).performClick();
        ShadowActivity.IntentForResult[] toSignUp = new ShadowActivity.IntentForResult[1];
        StuSignUpActivity signUp = forResult(details, StuSignUpActivity.class, toSignUp);
        assertEquals("共1件商品  合计: RMB 40", ((TextView) signUp.findViewById(R.id.money)).getText().toString());
        assertNull(order("1", "12"));

        signUp.findViewById(com.github.jdsjlzx.R.id.up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(signUp.isFinishing());

        signUp.findViewById(R.id.determinOrder).performClick();
        ShadowActivity.IntentForResult[] toPay = new ShadowActivity.IntentForResult[1];
        StuPayActivity pay = forResult(signUp, StuPayActivity.class, toPay);
        backend.until(() -> order("1", "12") != null);
        JSONObject order = order("1", "12");
        assertEquals(40, order.getIntValue("price"));

        pay.findViewById(R.id.pay).performClick();
        backend.until(() -> "请在支付宝中完成支付后查看结果".equals(ShadowToast.getTextOfLatestToast()));
        checkPaid(pay, "订单尚未支付");
        assertFalse(pay.isFinishing());
        assertEquals(0, order.getIntValue("status"));

        Live.markPaid(backend.backend, order.getString("id"));
        checkPaid(pay, "支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("ACTION_ORDER_STATUS", told.getAction());
        assertEquals(order.getString("id"), told.getStringExtra("orderId"));
        assertEquals(CourseOrder.Account_Paid, told.getIntExtra("status", -1));

        shadowOf(signUp).receiveResult(toPay[0].intent, Activity.RESULT_OK, null);
        assertTrue(signUp.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        shadowOf(details).receiveResult(toSignUp[0].intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void paysAnOpenOrderAndClosesWithoutACourse() throws Exception {
        signIn(backend, "1");
        StuPayActivity empty = Robolectric.buildActivity(StuPayActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("课程信息获取失败", ShadowToast.getTextOfLatestToast());

        int orders = backend.backend.table("orders").size();
        CourseOrder open = JSON.parseObject(backend.backend.find("orders", "id", "9001").toJSONString(), CourseOrder.class);
        Intent intent = new Intent().putExtra("Course", open.getCourse()).putExtra("orderId", open.getId());
        StuPayActivity pay = Robolectric.buildActivity(StuPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.wechat).performClick();
        checkPaid(pay, "订单尚未支付");
        Live.markPaid(backend.backend, "9001");
        checkPaid(pay, "支付成功");
        assertEquals(orders, backend.backend.table("orders").size());
        assertEquals(1, backend.backend.find("orders", "id", "9001").getIntValue("status"));
    }

    @Test
    public void aPaidMembershipMakesTheReaderAMember() throws Exception {
        signIn(backend, "2");
        UserDate.getUserDate(RuntimeEnvironment.getApplication())
                .setReader(JSON.parseObject(backend.backend.find("readers", "userId", "2").toJSONString(), Reader.class));
        BookVipRechargeActivity recharge = Robolectric.buildActivity(BookVipRechargeActivity.class).setup().get();
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((CheckBox) recharge.findViewById(R.id.checkbox)).setChecked(true);
        recharge.findViewById(R.id.go_pay).performClick();
        StuPayActivity pay = next(recharge, StuPayActivity.class);
        backend.until(() -> order("2", "201801") != null);

        Live.markPaid(backend.backend, order("2", "201801").getString("id"));
        checkPaid(pay, "支付成功");
        backend.until(pay::isFinishing);
        assertNotEquals(0, UserDate.getUserDate(pay).getReader().getMemberType());
    }
}
