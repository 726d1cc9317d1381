/*
 * Robolectric tests drive the student main activity's message tab against the data held by
 * BackendRule. Setup signs in user "1", seeds one contact, switches to the message tab and keeps
 * that fragment's root view in tab. From there page() selects a sub-tab and returns a list inside
 * the pager's fragment. The three tests cover conversations, contacts and notices. Work that loads
 * asynchronously is awaited by polling through backend.until rather than by fixed delays, and each
 * activity the app launches is built by hand from the intent it fired.
 */
package com.student.message;

import android.os.*;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.entity.*;
import com.solnelix.android.ui.activity.EventActivity;
import com.solnelix.android.ui.activity.chat.*;
import com.student.live.adapter.MyFragmentAdapter;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.BackendRule;

import static com.student.message.MessageTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * JUnit creates a new test-class instance for each test method, so each test also gets a new
     * rule object.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private StuMainAcitivity main;
    private View tab;

    @Before
    public void openTheMessageTab() {
        // Signing in happens before the activity is built, so the session is already in place when
        // setup() runs.
        signIn(backend, "1");
        // This contact row pairs user "1" with "12", the same id the block step later expects in
        // the shields table.
        backend.backend.table("contacts").add(JSONObject.parseObject("{userId:'1',contactId:'12'}"));
        main = Robolectric.buildActivity(StuMainAcitivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio_message)).performClick();
        // Idling the main looper runs the fragment transaction that the click queued; without it,
        // findFragmentById could still return the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        tab = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /**
     * The radio id picks the sub-tab, the index is that page's position in the pager adapter, and
     * the list id is looked up inside that fragment's view.
     */
    private ViewGroup page(int radio, int index, int list) {
        ((RadioButton) tab.findViewById(radio)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        return ((MyFragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(list);
    }

    /**
     * This must follow the step that opened the dialog, because it acts on whichever dialog was
     * shown most recently.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void conversationsUnreadCountsSearchAndDeletion() throws Exception {
        ViewGroup list = page(R.id.radio1, 0, R.id.lrecyclerView);
        // Waiting for the existing conversations to load first keeps the pushed message from
        // racing the initial fetch.
        backend.until(() -> row(list, 1920, "好的，谢谢！") != null);
        message("ACTION_LETTER", "2", "1", "明天见");
        assertEquals("1", text(row(list, 1920, "明天见"), R.id.unread));
        tab.findViewById(R.id.searchIcon).performClick();
        // Robolectric does not launch the started intent by itself, so the search screen is built
        // from it here.
        SearchChat search = Robolectric.buildActivity(SearchChat.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.edit)).setText("红");
        ListView found = search.findViewById(R.id.list);
        backend.until(() -> found.getItemAtPosition(0) instanceof User);
        found.performItemClick(null, 0, 0);
        // Building Letter from the result click's intent is what should reset user "2"'s unread
        // count, which the next line checks.
        Robolectric.buildActivity(Letter.class, shadowOf(search).getNextStartedActivity()).setup();
        assertEquals(0, UnreadUtil.getUnreadCount("2"));

        row(list, 1920, "小红").performLongClick();
        confirm();
        backend.until(() -> row(list, 1920, "小红") == null);
        // Deleting the conversation is expected to empty the backend's chats table, not just
        // remove the row.
        assertTrue(backend.backend.table("chats").isEmpty());
    }

    @Test
    public void contactsIndexBlockAndDelete() throws Exception {
        ViewGroup conversations = page(R.id.radio1, 0, R.id.lrecyclerView);
        tab.findViewById(R.id.contacts).performClick();
        StuContactsActivity screen = Robolectric.buildActivity(StuContactsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup list = screen.findViewById(R.id.rv_contacts);
        backend.until(() -> row(list, 1920, "小红") != null && row(conversations, 1920, "小红") != null);
        View bar = screen.findViewById(R.id.side_bar);
        // The side bar needs real bounds before a touch can map its y coordinate to an index
        // letter.
        bar.layout(0, 0, 40, 2600);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2350, 0)); // "X"
        assertEquals("X", text(row(list, 60, "小红"), R.id.tv_index));

        row(list, 1920, "李老师").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.black).performClick();
        confirm();
        // Both the shield record and the row's removal are awaited before the toast is read, so
        // the toast is checked only after the block has finished.
        backend.until(() -> backend.backend.find("shields", "toUserId", "12") != null && row(list, 1920, "李老师") == null);
        assertEquals(main.getString(R.string.chathistory_inputfield_label_blocked), ShadowToast.getTextOfLatestToast());

        row(list, 1920, "小红").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        confirm();
        backend.until(() -> row(list, 1920, "小红") == null && row(conversations, 1920, "小红") == null);
        assertNull(backend.backend.find("contacts", "contactId", "2"));
    }

    @Test
    public void noticesAndSystemMessages() throws Exception {
        ViewGroup list = page(R.id.radio3, 2, R.id.lrecyclerView);
        backend.until(() -> row(list, 1920, "你报名的课程将于本周六开课。") != null);
        StuMessageListActivity messages = Robolectric.buildActivity(StuMessageListActivity.class).setup().get();
        messages.findViewById(R.id.layout3).performClick();
        // Only the started component is checked; the system message screen itself is not built.
        assertEquals(StuSystemMessageActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        messages.findViewById(R.id.layout1).performClick();
        ViewGroup orders = Robolectric.buildActivity(StuOrderListActivity.class, shadowOf(messages).getNextStartedActivity())
                .setup().get().findViewById(R.id.lrecyclerView);
        assertNotNull(row(orders, 1920, "高一数学班"));

        ListView notices = Robolectric.buildActivity(EventActivity.class).setup().get().findViewById(R.id.list);
        backend.until(() -> notices.getItemAtPosition(1) instanceof Event && notices.getItemAtPosition(2) instanceof Event);
        backend.until(() -> backend.backend.find("events", "id", "e3").getBooleanValue("receiverIsRead"));
        // The content of the row at position 1 is built with the event_beatt string and the
        // contact's name.
        assertEquals(main.getString(R.string.event_beatt, "小红"), text(notices.getAdapter().getView(1, null, notices), R.id.content));
        notices.performItemClick(null, 0, 0);
        notices.getAdapter().getView(2, null, notices).findViewById(R.id.delete).performClick();
        // Deleting the row at position 2 removes e2, so e1 moves up into that slot.
        backend.until(() -> "e1".equals(((Event) notices.getItemAtPosition(2)).getId()));
        assertNull(backend.backend.find("events", "id", "e2"));

        // Only create() runs, so any Event already listed must come from the cache and not from a
        // later lifecycle step.
        ListView reopened = Robolectric.buildActivity(EventActivity.class).create().get().findViewById(R.id.list);
        assertTrue("the cached first page shows before the answer", reopened.getItemAtPosition(1) instanceof Event);
    }
}
