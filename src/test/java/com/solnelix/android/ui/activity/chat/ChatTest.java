/*
 * Drives the chat screens under Robolectric against a BackendRule backend, with user 1 signed in.
 * The one-to-one Letter screen is checked for history, sending, incoming pushes, course cards,
 * voice notes, and picture, video and place rows. The member list and the random-pairing
 * ChatActivity are checked as well. Helpers open a Letter, read rows through the list's adapter,
 * and tap a row's child view to return the activity that tap starts. Another helper waits for a
 * sent letter to show as delivered before reading the backend's chats table. Loads are
 * asynchronous, so checks wait through backend.until before asserting.
 */
package com.solnelix.android.ui.activity.chat;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.almevex.zf.voice.AudioPlayer;
import com.solnelix.android.entity.*;
import com.solnelix.android.ui.activity.video.VideoPlayerActivity;
import com.solnelix.android.utils.NetImageTools;
import com.student.message.*;
import com.zilunwangluo.education.student.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendRule;

import static com.student.message.MessageTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<Letter> controller;
    private Activity screen;
    private ListView list;

    @Before
    public void signInUser1() {
        signIn(backend, "1");
    }

    private void letter(String partner) throws Exception {
        // Passes the partner's user record in the data extra. When the backend already holds chats
        // from that partner, it waits for the history so row indexes are fixed.
        controller = Robolectric.buildActivity(Letter.class, new Intent().putExtra("data", user(backend, partner))).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.list);
        if (backend.backend.find("chats", "fromUserId", partner) != null) {
            backend.until(() -> list.getCount() > 0);
        }
    }

    private Chat item(int i) {
        return (Chat) list.getItemAtPosition(i);
    }

    private View view(int i) {
        // Builds the row with no recycled view, so it exists even if the list hasn't drawn it.
        return list.getAdapter().getView(i, null, list);
    }

    private Intent tap(int i, int view) {
        view(i).findViewById(view).performClick();
        // Returns the intent of the activity the tap started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The letter stored last, once the one shown at i is delivered. */
    private JSONObject delivered(int i) throws Exception {
        // Index i is where the new letter lands; for example, 3 after partner 2's three history
        // rows.
        backend.until(() -> list.getCount() > i && "送达".equals(item(i).getStatus()));
        return (JSONObject) backend.backend.table("chats").get(backend.backend.table("chats").size() - 1);
    }

    @Test
    public void letterHistorySendingArrivalsAndTheMemberList() throws Exception {
        letter("2");
        assertEquals("你好，数学课还有名额吗？", item(0).getContent());
        ((EditText) screen.findViewById(R.id.chat_input)).setText("周六见");
        screen.findViewById(R.id.chat_send).performClick();
        // History with partner 2 fills rows 0 to 2, so the sent letter is row 3.
        assertEquals("2", delivered(3).getString("toUserId"));

        message("ACTION_LETTER", "2", "1", "到了吗？");
        message("ACTION_LETTER", "30", "1", "请查收课表");
        // The letter from 2 is appended at row 4 and read while the chat is open, leaving 2 with
        // no unread. The letter from 30 counts one.
        assertEquals("到了吗？", item(4).getContent());
        assertEquals(0, UnreadUtil.getUnreadCount("2"));
        assertEquals(1, UnreadUtil.getUnreadCount("30"));

        ListView members = Robolectric.buildActivity(ChatUserActivity.class).setup().get().findViewById(R.id.list);
        // Waits until row 0 is a User before reading its nickname.
        backend.until(() -> members.getItemAtPosition(0) instanceof User);
        assertEquals("小红", ((User) members.getItemAtPosition(0)).getNickname());
    }

    @Test
    public void letterBackFromAnotherChatKeepsItsPartner() throws Exception {
        letter("2");
        // A second Letter, for partner 12, is created and destroyed while this one is paused.
        // After resume, sending must still go to 2.
        controller.pause();
        Robolectric.buildActivity(Letter.class, new Intent().putExtra("data", user(backend, "12"))).setup().pause().stop().destroy();
        controller.resume();
        ((EditText) screen.findViewById(R.id.chat_input)).setText("周六见");
        screen.findViewById(R.id.chat_send).performClick();
        assertEquals("2", delivered(3).getString("toUserId"));
        message("ACTION_LETTER", "2", "1", "到了吗？");
        assertEquals("到了吗？", item(4).getContent());
    }

    @Test
    public void letterCourseCards() throws Exception {
        letter("12");
        screen.findViewById(R.id.chat_course).performClick();
        // Robolectric doesn't run the for-result round trip. So the picker is built from the same
        // intent, and its result is fed back to the Letter by hand.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChooseCourseActivity choose = Robolectric.buildActivity(ChooseCourseActivity.class, pick).setup().get();
        ViewGroup courses = choose.findViewById(R.id.lrecyclerView);
        // Waits until the picker shows the course row, then taps its send button.
        backend.until(() -> row(courses, 1920, "少儿钢琴入门") != null);
        row(courses, 1920, "少儿钢琴入门").findViewById(R.id.send).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The card is stored as JSON whose id is the course id, and tapping the card opens that
        // course in Course_id.
        assertEquals("102", JSON.parseObject(delivered(0).getString("content")).getString("id"));
        assertEquals("102", tap(0, R.id.product).getStringExtra("Course_id"));
    }

    private static void touch(View button, int action) {
        // A single-pointer event at 5,5, with the current uptime as both down and event time.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void letterVoiceNotes() throws Exception {
        letter("2");
        screen.findViewById(R.id.chat_voice).performClick();
        // Runs pending main-looper work so the record dialog fragment is added before the lookup
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog record = ((DialogFragment) ((Letter) screen).getSupportFragmentManager().findFragmentByTag("record")).getDialog();
        View hold = record.findViewById(R.id.sd_record);
        touch(hold, MotionEvent.ACTION_DOWN);
        touch(hold, MotionEvent.ACTION_UP);
        // A press released at once is refused, with a too-short message in the centre text.
        assertEquals("录音时间太短", text(record.getWindow().getDecorView(), R.id.sd_center));
        touch(hold, MotionEvent.ACTION_DOWN);
        Files.write(new File(screen.getCacheDir(), "voice.amr").toPath(), "#!AMR\n".getBytes()); // what the microphone recorded
        // Holds for 1.5 s of real time, so the stored length is at least one whole second.
        Thread.sleep(1500);
        touch(hold, MotionEvent.ACTION_UP);
        String[] voice = delivered(3).getString("content").split("-"); // key-seconds
        assertTrue(voice[0].startsWith("upload/") && Integer.parseInt(voice[1]) >= 1);

        Uri uri = Uri.parse(NetImageTools.getRealUrl(voice[0]));
        // Registers a 2000 ms media entry for the note's URL so the shadow MediaPlayer can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        view(3).findViewById(R.id.contentPanel).performClick();
        backend.until(AudioPlayer::isPlaying);
        // Pausing the Letter stops voice playback.
        controller.pause();
        assertFalse(AudioPlayer.isPlaying());
    }

    /**
     * Writes a chat from 2 to 1 straight into the backend table. The time grows with the table
     * size, so each appended row is later than the one before.
     */
    private void chat(String type, String content) {
        backend.backend.table("chats").add(JSONObject.parseObject("{fromUserId:'2',toUserId:'1'}").fluentPut("contentType", type)
                .fluentPut("content", content).fluentPut("time", 1800000000000L + backend.backend.table("chats").size()));
    }

    @Test
    public void letterRowsOpenTextPictureVideoAndPlace() throws Exception {
        backend.backend.find("users", "id", "1").fluentPut("lat", "39.9").fluentPut("lang", "116.4");
        // Signs in again so the app's user picks up the coordinates just written to the backend.
        signIn(backend, "1");
        chat("1", "chat/p1.jpg");
        chat("3", "chat/v1.jpg###chat/v1.mp4");
        letter("2");
        // Row 2 is the last history text, and rows 3 and 4 are the picture and video added above.
        // The video content joins a thumbnail path and a video path with ###.
        assertEquals("好的，谢谢！", text(Robolectric.buildActivity(WordsActivity.class, tap(2, R.id.content)).setup().get(), R.id.text));
        assertEquals(NetImageTools.getRealUrl("chat/p1.jpg"), tap(3, R.id.contentPanel).getStringArrayExtra("src")[0]);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, tap(4, R.id.contentPanel)).setup().get();
        assertEquals(NetImageTools.getRealUrl("chat/v1.mp4"), shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());

        screen.findViewById(R.id.chat_location).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChooseLocation location = Robolectric.buildActivity(ChooseLocation.class, choose).setup().get();
        location.getDosome2().performClick();
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("39.9,116.4", delivered(5).getString("content"));
        // A place row opens a geo: URI with the stored coordinates and a nickname as the query.
        assertEquals("geo:" + delivered(5).getString("content") + "?q=小明", tap(5, R.id.contentPanel).getData().toString());
    }

    private Button randomChat() throws Exception {
        screen = Robolectric.buildActivity(ChatActivity.class).setup().get();
        list = screen.findViewById(R.id.list);
        Button connect = screen.findViewById(R.id.lianjie);
        // Waits until the connect button is enabled before handing it back.
        backend.until(connect::isEnabled);
        return connect;
    }

    @Test
    public void randomChatWaitMatchSendAnEmojiClose() throws Exception {
        Button connect = randomChat();
        assertEquals("暂时没有人在等待", text(screen, R.id.wait));
        connect.performClick();
        backend.until(() -> backend.backend.find("talkQueue", "userId", "1") != null);
        Thread.sleep(2100); // the next try to join, with only the user himself waiting
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // A direct request to the join endpoint as user 2 joins the second user.
        try (InputStream other = new URL("http://api.example/education/joinTalk?userId=2").openStream()) {
            other.read(); // the other user connects
        }
        backend.until(() -> "断开".equals(connect.getText().toString()));
        // After pairing, talks holds user 1 as aid and 2 as bid.
        assertEquals("2", backend.backend.find("talks", "aid", "1").getString("bid"));

        screen.findViewById(R.id.chat_expression).performClick();
        PopupWindow faces = shadowOf(screen.getApplication()).getLatestPopupWindow();
        // The face at position 4 of page 1 is the one matched below as
        // ExpressionData.imageTags[34]; picking it closes the popup.
        ViewPager pages = (ViewPager) ((ViewGroup) faces.getContentView()).getChildAt(0);
        ((GridView) pages.getAdapter().instantiateItem(pages, 1)).performItemClick(null, 4, 4);
        assertFalse(faces.isShowing());
        screen.findViewById(R.id.chat_send).performClick();
        backend.until(() -> "送达".equals(SuijiData.data.get(0).getStatus()));
        assertEquals("2", backend.backend.find("chats", "content", ExpressionData.imageTags[34]).getString("toUserId"));
        message("ACTION_CHAT", "2", "1", "你也好");
        // The sent face and the incoming reply make two rows.
        assertEquals(2, list.getCount());

        connect.performClick();
        backend.until(() -> "连接".equals(connect.getText().toString()));
        // Disconnecting removes the pair from talks.
        assertTrue(backend.backend.table("talks").isEmpty());
    }

    @Test
    public void randomChatKeepsWhatCameWhileAwayUntilClosed() throws Exception {
        // A pairing exists before the screen opens. A message arriving meanwhile shows as a toast
        // ending with its text, then as row 0 once the screen opens.
        backend.backend.table("talks").add(JSONObject.parseObject("{aid:'2',bid:'1'}"));
        message("ACTION_CHAT", "2", "1", "在吗");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":在吗"));
        Button connect = randomChat();
        assertEquals("在吗", text(view(0), R.id.content));
        push("ACTION_CHAT_CLOSE", "userId", "2");
        // A close push from the partner ends the pairing: the toast reports the other side left,
        // and the button reads connect again.
        assertEquals("对方已断开聊天", ShadowToast.getTextOfLatestToast());
        assertEquals("连接", connect.getText().toString());
    }
}
