/*
 * Static helpers for the message tests. signIn resets the statics that hold unread counts,
 * SuijiData.data and the chat foreground flags, and then sets the seed user. push packs an action
 * and key/value pairs into the JSON extra that a JPush custom message carries and sends it to
 * NotificationReceiver. It then idles the main looper so the receiver's posted work runs. row lays
 * a list out at a given height and climbs from the first view showing a text up to that view's
 * ancestor that is a direct child of the list.
 */
package com.student.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.alibaba.fastjson.*;
import com.solnelix.android.entity.User;
import com.solnelix.android.receiver.NotificationReceiver;
import com.solnelix.android.ui.activity.chat.*;
import com.student.UserDate;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendRule;
import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/** What the message tests share: a seed user signed in, a push arriving, a list row. */
public class MessageTests {

    /** Signs the seed user in; the statics as in a new process. */
    public static void signIn(BackendRule backend, String id) {
        // These statics outlive a single test's activities, so they are reset to the values a new
        // process would start with.
        UnreadUtil.messageUnreads.clear();
        SuijiData.data.clear();
        Letter.isForeground = FragmentChat.isForeground = false;
        UserDate.getUserDate(RuntimeEnvironment.getApplication()).setUser(user(backend, id));
    }

    public static User user(BackendRule backend, String id) {
        return JSON.parseObject(backend.backend.find("users", "id", id).toJSONString(), User.class);
    }

    /** What the push service sends for a custom message. */
    public static void push(String action, String... keysAndValues) {
        JSONObject bundle = new JSONObject();
        // The arguments are read in pairs; for example ("a", "1", "b", "2") gives the bundle {a:1,
        // b:2}. An odd count makes the last key read past the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The extra has the form {"action": ..., "bundle": {...}}.
        String extra = new JSONObject().fluentPut("action", action).fluentPut("bundle", bundle).toJSONString();
        send(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    public static void send(Intent push) {
        // setClass makes the broadcast explicit, so it is delivered to NotificationReceiver.
        RuntimeEnvironment.getApplication().sendBroadcast(push.setClass(RuntimeEnvironment.getApplication(), NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void message(String action, String from, String to, String content) {
        // The sender, the receiver and the content go into the bundle, with a fixed nickname and
        // an empty headImg.
        push(action, "receUserId", to, "userId", from, "nickname", "小红", "headImg", "", "content", content);
    }

    /** The row showing the text, the list laid out that high; null if none. */
    public static View row(ViewGroup list, int height, String text) {
        // The list is measured and laid out at the given height before the search, so a shorter
        // height lays out fewer rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.isEmpty() ? null : found.get(0);
        // The loop climbs until the parent is the list itself, so the view returned is the whole
        // row rather than the TextView inside it.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
