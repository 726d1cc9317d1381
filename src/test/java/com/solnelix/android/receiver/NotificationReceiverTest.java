/*
 * Exercises the push receiver under Robolectric. Each test signs user 1 in against a BackendRule
 * backend and sends pushes with the message and push helpers. It then reads the posted
 * notifications back from the shadow NotificationManager. The assertions cover unread counts per
 * sender, which pushes post, skip or replace a notification, and the screen and extras each
 * content intent carries. They also cover ad targeting and the registration and
 * notification-opened broadcasts.
 */
package com.solnelix.android.receiver;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.solnelix.android.Config;
import com.solnelix.android.entity.User;
import com.student.message.UnreadUtil;
import com.student.register.StuLoginActivity;
import com.zilunwangluo.education.student.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.*;

import backend.BackendRule;
import cn.jpush.android.api.JPushInterface;

import static com.student.message.MessageTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched after sign-in; notifications are looked up by id, or by tag and id.
     */
    private ShadowNotificationManager notes;

    @Before
    public void signInUser1() {
        signIn(backend, "1");
        notes = shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * The intent stored in the notification's content PendingIntent, which is what tapping it
     * would start.
     */
    private Intent opens(int id) {
        return shadowOf(notes.getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void lettersCountAsUnreadWithANotificationASender() {
        message("ACTION_LETTER", "2", "1", "在吗？");
        message("ACTION_LETTER", "2", "1", "在吗？");
        message("ACTION_LETTER", "30", "1", "课表");
        // Sender 2 sent twice and sender 30 once, giving 2 unread from 2 and 3 in all.
        assertEquals(2, UnreadUtil.getUnreadCount("2"));
        assertEquals(3, UnreadUtil.getUnreadCount());
        // Letters are posted under the sender id as tag, so both letters from 2 share one
        // notification.
        Notification note = notes.getNotification("2", NotiIDs.ACTION_LETTER);
        assertEquals("小红给你发来一条私信", shadowOf(note).getContentTitle().toString());
        assertEquals("2", ((User) shadowOf(note.contentIntent).getSavedIntent().getSerializableExtra("data")).getId());

        // None of the next three letters counts or notifies. The first is addressed to user 30,
        // the second arrives with the notice preference off, and the third comes after sign-out
        // with an empty recipient. So the totals stay at 3 unread and 2 notifications.
        message("ACTION_LETTER", "2", "30", "给别人的");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notice", false).commit();
        message("ACTION_LETTER", "2", "1", "提醒已关");
        Config.getAppConfig(app).setUser(new User());
        message("ACTION_LETTER", "2", "", "已退出");
        assertEquals(3, UnreadUtil.getUnreadCount());
        assertEquals(2, notes.size());
    }

    @Test
    public void eachLaterPushOpensItsOwnItem() {
        message("ACTION_LETTER", "2", "1", "在吗？");
        message("ACTION_LETTER", "12", "1", "课表");
        for (String sender : new String[]{"2", "12"}) {
            Notification note = notes.getNotification(sender, NotiIDs.ACTION_LETTER);
            assertEquals(sender, ((User) shadowOf(note.contentIntent).getSavedIntent().getSerializableExtra("data")).getId());
        }
        for (String course : new String[]{"102", "109", "103"}) {
            push("ACTION_FOLLOW_POST", "courseId", course, "nickname", "李老师", "content", "开课了");
        }
        // Follow-post pushes share one notification id, so the last, course 103, replaces the
        // other two.
        assertEquals("103", opens(NotiIDs.ACTION_FOLLOW_POST).getStringExtra("Course_id"));
    }

    private String screen(int id) {
        return opens(id).getComponent().getClassName();
    }

    @Test
    public void eachPushOpensItsScreen() {
        push("ACTION_CHAT_CLOSE", "userId", "2");
        push("ACTION_SYSTEM_NOTICE", "content", "周六停课");
        push("ACTION_FOLLOW_ME");
        for (String action : new String[]{"FOLLOW_POST", "UPDATE_PAY", "UPDATE_ALLLIKE", "COMPLETED_CONFIRMED", "REFUSE_REFUND",
                "AGREE_REFUND", "TEACHER_APPLY_INTERVENTION", "DEAL_CUSTOMER_SERVICE_STU", "DEAL_REFUND"}) {
            push("ACTION_" + action, "courseId", "301", "courseOrderId", "o7", "nickname", "王老师", "content", "有更新");
        }
        // Twelve pushes leave 11 notifications, so one push here either posts nothing or replaces
        // another.
        assertEquals(11, notes.size());
        assertEquals("com.student.main.StuMainAcitivity", screen(NotiIDs.ACTION_CHAT_CLOSE));
        assertEquals("com.student.message.StuSystemMessageActivity", screen(NotiIDs.ACTION_SYSTEM_NOTICE));
        // Course notifications carry the course id in Course_id; the order ones below carry the
        // order id in the extra named date.
        for (int id : new int[]{3, 9, 10}) {
            assertEquals("301", opens(id).getStringExtra("Course_id"));
        }
        for (int id : new int[]{11, 12, 13, 14, 16, 17}) {
            assertEquals("o7", opens(id).getStringExtra("date"));
        }
        assertEquals("com.student.order.OrderDetailsActivity", screen(11));
        assertEquals("com.student.order.OrderRefundDetailsActivity", screen(17));
    }

    /**
     * Sends an ad push whose language, city, coordinates and country match the signed-in user or
     * device. Only the gender and package vary between calls.
     */
    private void ad(String gender, String packageName) {
        push("ACTION_ADS_PUSH", "url", "http://media.example/ad.html", "name", "夏令营", "package", packageName,
                "weight", "-1", "language", Config.getAppConfig(app).loadLanguage(), "city", "北京",
                "location", "39.9,116.4", "distance", "1000", "gender", gender, "country", Locale.getDefault().getCountry(),
                "timedelay", "24", "timeahead", "0", "nickname", "学习中心");
    }

    @Test
    public void adsReachOnlyTheirTargets() throws Exception {
        // Logs in through the login screen and waits for it to finish. The user it stores then
        // gets the city and coordinates the ad targets.
        StuLoginActivity login = Robolectric.buildActivity(StuLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        backend.until(login::isFinishing);
        User me = Config.getAppConfig(app).getUser();
        me.setCity("北京");
        me.setLat("39.9");
        me.setLang("116.4");
        ad("1", "com.example.absent");
        ad("0", app.getPackageName());
        // Neither the gender-1 ad nor the ad naming this app's own package posted anything.
        assertEquals(0, notes.size());
        ad("0", "com.example.absent");
        // Ads post under the follow-me id, with the ad URL in the data extra.
        assertEquals("http://media.example/ad.html", opens(NotiIDs.ACTION_FOLLOW_ME).getStringExtra("data"));
        // An ad without filter keys reaches everyone.
        push("ACTION_ADS_PUSH", "url", "http://media.example/open.html", "name", "开放日", "nickname", "学习中心");
        assertEquals("http://media.example/open.html", opens(NotiIDs.ACTION_FOLLOW_ME).getStringExtra("data"));
    }

    @Test
    public void registrationAndOpenedPushes() throws Exception {
        send(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "r9"));
        // Waits until the registration id has been saved as the user's openid.
        backend.until(() -> "r9".equals(Config.getAppConfig(app).getUser().getOpenid()));

        // Both broadcasts start an activity carrying the message id. NEW_TASK is required because
        // the start comes from a receiver context, not an activity.
        for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.ACTION_RICHPUSH_CALLBACK}) {
            send(new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("m1", started.getStringExtra(JPushInterface.EXTRA_MSG_ID));
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
