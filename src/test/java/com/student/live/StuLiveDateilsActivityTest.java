/*
 * Robolectric tests for the course details screen and the order flow that leaves it: sharing,
 * favourites, consulting, comments, free and priced purchase, and the pay screen. Each test opens
 * the screen through details, which passes Course_id, then waits on details.result or on list row
 * counts before it clicks. Afterwards it reads the backend tables to see what the clicks wrote.
 * The priced-course test follows the chain from details to sign-up to pay, builds each screen from
 * the intent that was started for result, and then feeds RESULT_OK back in reverse order.
 * Live.markPaid changes an order between two payment checks, so the pay screen's answer moves from
 * unpaid to paid.
 */
package com.student.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.entity.Product;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.chat.Letter;
import com.student.bean.CourseOrder;
import com.student.order.OrderDetailsActivity;
import com.student.personal.StuShouCangFragment;
import com.student.register.StuLoginActivity;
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
import static com.student.live.LiveScreens.rows;
import static com.student.live.LiveScreens.signIn;
import static com.student.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuLiveDateilsActivityTest {

    /**
     * Each test gets its own BackendRule, so likes and orders written by one test do not show up
     * in another.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The user's order of the course; null when there is none. */
    private JSONObject order(String userId, String courseId) {
        // This scans the orders table for the first row whose nested user.id and course.id both
        // match. For example, order("1", "12") stays null until the pay screen has created user
        // 1's order of course 12, which lets a test assert that no order exists yet.
        return (JSONObject) backend.backend.table("orders").stream().filter(o -> userId.equals(((JSONObject) o).getJSONObject("user").getString("id"))
                && courseId.equals(((JSONObject) o).getJSONObject("course").getString("id"))).findFirst().orElse(null);
    }

    private static <T extends Activity> T start(Class<T> type, ShadowActivity.IntentForResult request) {
        // The request is kept by the caller so that its intent can later be passed to
        // receiveResult on the screen that started it.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    private void checkPaid(StuPayActivity pay, String toast) throws Exception {
        // Toasts are cleared first, so only a toast shown after this click can satisfy the wait,
        // even when an earlier check showed the same text.
        ShadowToast.reset();
        pay.findViewById(R.id.check_pay).performClick();
        backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsAVideoCourseWithItsEpisodesCommentsAndShare() throws Exception {
        StuLiveDateilsActivity details = details("11");
        RecyclerView episodes = details.findViewById(R.id.totalRecyclerView);
        RecyclerView comments = details.findViewById(R.id.evRecyclerView);
        // Course 11 is the video course, with three episodes and two comments.
        backend.until(() -> rows(episodes) == 3 && rows(comments) == 2);

        assertEquals("王老师 | 名师 视频", text(details, R.id.name));
        assertEquals("视频 | 初中数学函数精讲", text(details, R.id.title));
        assertEquals("RMB 30", text(details, R.id.money));
        assertEquals("集数  (共3集)", text(details, R.id.totalCount));
        // A video course hides the address row; course 12 below shows its address.
        assertEquals(View.GONE, details.findViewById(R.id.address_layout).getVisibility());

        details.findViewById(R.id.dosome).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The QQ choice in the share popup ends in the cancelled-share toast.
        share.getContentView().findViewById(R.id.qq_friend).performClick();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesTheLikeAndAsksForSignIn() throws Exception {
        StuLiveDateilsActivity guest = details("11");
        CheckBox guestBox = guest.findViewById(R.id.shouChang);
        // result being set means the course has loaded; before that the favourite box is not yet
        // wired to the loaded course.
        backend.until(() -> guest.result != null);
        guestBox.performClick();
        // Without a signed-in user, the tick is undone and the login screen is started instead.
        assertFalse(guestBox.isChecked());
        assertEquals(StuLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // User 2 likes course 301, which starts with one favourite.
        signIn(backend, "2");
        StuLiveDateilsActivity details = details("301");
        CheckBox like = details.findViewById(R.id.shouChang);
        backend.until(() -> details.result != null && "收藏".contentEquals(like.getText()));
        like.performClick();
        backend.until(() -> "已收藏".contentEquals(like.getText()));
        JSONObject course = backend.backend.find("courses", "id", "301");
        // Liking raises the course's collectNum from 1 to 2 and the liked count of the user in
        // result to 2.
        assertEquals(2, course.getIntValue("collectNum"));
        assertEquals(2, (int) details.result.getUser().getLikedCount());

        // isRefresh is cleared first, so the assertion below proves that unliking set it.
        StuShouCangFragment.isRefresh = false;
        like.performClick();
        backend.until(() -> "收藏".contentEquals(like.getText()));
        assertEquals(1, course.getIntValue("collectNum"));
        assertTrue(StuShouCangFragment.isRefresh);
        // After the unlike, the likes table is back to a single row.
        assertEquals(1, backend.backend.table("likes").size());
    }

    @Test
    public void aRemovedCourseClosesTheWaitDialog() throws Exception {
        details("999");
        // Course 999 is not in the data; the test only passes if the failed load still dismisses
        // the wait dialog that setup opened.
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consultOpensTheChatWithTheTeacherAndTheCourse() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("11");
        backend.until(() -> details.result != null);
        details.findViewById(R.id.advisory).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(Letter.class.getName(), chat.getComponent().getClassName());
        // The chat is started with the teacher, user 101, as the data extra and with the course as
        // a Product with id 11.
        assertEquals("101", ((User) chat.getSerializableExtra("data")).getId());
        assertEquals("11", ((Product) chat.getSerializableExtra("product")).getId());
    }

    @Test
    public void commentHeaderOpensAllTheCourseComments() throws Exception {
        StuLiveDateilsActivity details = details("11");
        details.findViewById(R.id.evCount).performClick();
        EvaluateActivity all = next(details, EvaluateActivity.class);
        RecyclerView list = all.findViewById(R.id.lrecyclerView);
        // EvaluateActivity loads the same two comments of course 11 by itself.
        backend.until(() -> rows(list) == 2);
    }

    @Test
    public void aFreeCourseIsOrderedAtOnceAndOpensTheOrder() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("13");
        backend.until(() -> details.result != null);
        // Course 13 is free, so goBuy orders it and finishes the screen without a sign-up or pay
        // step.
        details.findViewById(R.id.goBuy).performClick();
        backend.until(details::isFinishing);

        OrderDetailsActivity order = next(details, OrderDetailsActivity.class);
        CourseOrder shown = (CourseOrder) order.getIntent().getSerializableExtra("CourseOrder");
        // The opened order is stored with status 1, and the order screen shows it as paid.
        assertEquals(1, backend.backend.find("orders", "id", shown.getId()).getIntValue("status"));
        assertEquals("书法体验课 王老师 已付款",
                text(order, R.id.name_subject) + " " + text(order, R.id.tea_name) + " " + text(order, R.id.order_status));
    }

    @Test
    public void aPricedCourseIsOrderedAndStaysUnpaidUntilThePaymentComes() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("12");
        backend.until(() -> details.result != null);
        // Only the start of the time text, the date range, is checked.
        assertTrue(text(details, R.id.time).startsWith("2025/03/01 - 2025/03/08"));
        assertEquals("北京市海淀区中关村大街1号", text(details, R.id.address));
        details.findViewById(R.id.goBuy).performClick();
        // Sign-up is started for result; the request is kept so that its result can be fed back at
        // the end.
        ShadowActivity.IntentForResult toSignUp = shadowOf(details).getNextStartedActivityForResult();
        StuSignUpActivity signUp = start(StuSignUpActivity.class, toSignUp);
        assertEquals("共1件商品  合计: RMB 40", text(signUp, R.id.money));
        // Sign-up shows the price of 40 but has made no order yet.
        assertNull(order("1", "12"));

        // up is a view id from the com.github.jdsjlzx R class. Cancelling the dialog it opens
        // leaves sign-up running.
        signUp.findViewById(com.github.jdsjlzx.R.id.up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(signUp.isFinishing());

        signUp.findViewById(R.id.determinOrder).performClick();
        // determinOrder starts the pay screen for result; the order row only exists once the pay
        // screen has loaded, so the test waits for it.
        ShadowActivity.IntentForResult toPay = shadowOf(signUp).getNextStartedActivityForResult();
        StuPayActivity pay = start(StuPayActivity.class, toPay);
        backend.until(() -> order("1", "12") != null);
        JSONObject order = order("1", "12");
        assertEquals(40, order.getIntValue("price"));

        pay.findViewById(R.id.pay).performClick();
        // Paying through this route only shows a hint, and the order stays at status 0 until it is
        // marked paid.
        backend.until(() -> "请在支付宝中完成支付后查看结果".equals(ShadowToast.getTextOfLatestToast()));
        checkPaid(pay, "订单尚未支付");
        assertEquals(0, order.getIntValue("status"));

        // Live.markPaid sets order's paid state in the backend, so the next check reports success.
        Live.markPaid(backend.backend, order.getString("id"));
        checkPaid(pay, "支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // get(0) takes the first broadcast sent in this test, which must carry
        // ACTION_ORDER_STATUS, the order id and CourseOrder.Account_Paid.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("ACTION_ORDER_STATUS " + order.getString("id") + " " + CourseOrder.Account_Paid,
                told.getAction() + " " + told.getStringExtra("orderId") + " " + told.getIntExtra("status", -1));

        // Results go back in reverse order: on RESULT_OK, sign-up closes its dialog, finishes and
        // passes RESULT_OK on, and the details screen then finishes on sign-up's result.
        shadowOf(signUp).receiveResult(toPay.intent, Activity.RESULT_OK, null);
        assertTrue(signUp.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        shadowOf(details).receiveResult(toSignUp.intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void paysAnOpenOrderAndClosesWithoutACourse() throws Exception {
        signIn(backend, "1");
        StuPayActivity empty = Robolectric.buildActivity(StuPayActivity.class).setup().get();
        // Without a Course extra, the pay screen shows the toast below and finishes at once.
        assertTrue(empty.isFinishing());
        assertEquals("课程信息获取失败", ShadowToast.getTextOfLatestToast());

        // The count is taken before paying to show that paying an existing order adds no new row.
        int orders = backend.backend.table("orders").size();
        CourseOrder open = JSON.parseObject(backend.backend.find("orders", "id", "9001").toJSONString(), CourseOrder.class);
        // Passing Course with orderId makes the pay screen work on order 9001 instead of creating
        // an order.
        Intent intent = new Intent().putExtra("Course", open.getCourse()).putExtra("orderId", open.getId());
        StuPayActivity pay = Robolectric.buildActivity(StuPayActivity.class, intent).setup().get();
        // The wechat route is chosen here; its checks answer the same way as the route in the
        // priced-course test.
        pay.findViewById(R.id.wechat).performClick();
        checkPaid(pay, "订单尚未支付");
        Live.markPaid(backend.backend, "9001");
        checkPaid(pay, "支付成功");
        assertEquals(orders, backend.backend.table("orders").size());
        assertEquals(1, backend.backend.find("orders", "id", "9001").getIntValue("status"));
    }
}
