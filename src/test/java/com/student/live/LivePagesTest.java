/*
 * Robolectric tests that drive the live-course screens end to end against the BackendRule data.
 * Each test either signs a seed user in or passes seed rows as intent extras, builds the first
 * activity, and follows the intents it starts through the LiveScreens helpers. Lists are read
 * through rows, which yields -1 until an adapter is set, so a wait on a row count also waits for
 * the adapter. After the UI acts, the tests check backend state, such as the records table after
 * playback or its size after a refused play. Media playback needs ShadowMediaPlayer to be given
 * each source's duration before the player activity is built.
 */
package com.student.live;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.entity.User;
import com.student.bean.BookDetails;
import com.student.bean.Course;
import com.student.bean.CourseAP;
import com.student.main.StuMainAcitivity;
import com.student.personal.VideoRecordActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import backend.BackendRule;

import static com.student.live.LiveScreens.click;
import static com.student.live.LiveScreens.details;
import static com.student.live.LiveScreens.next;
import static com.student.live.LiveScreens.row;
import static com.student.live.LiveScreens.rows;
import static com.student.live.LiveScreens.signIn;
import static com.student.live.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own BackendRule; its backend
     * field holds the data that the screens fetch and that the tests read back through find and
     * table.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aWatchRecordOpensTheCourseAndABoughtEpisodePlays() throws Exception {
        // User 1 is put into UserDate before setup creates the history screen, so the screen's
        // first load runs with a signed-in user.
        signIn(backend, "1");
        VideoRecordActivity history = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.lrecyclerView);
        // rows returns -1 while there is no adapter, so this one wait covers both the adapter
        // being set and exactly one record arriving.
        backend.until(() -> rows(records) == 1);
        // This taps the first row whose view type is non-negative, skipping header rows. next then
        // asserts that the started intent names VideoCurriculumActivity and builds that activity
        // from the same intent.
        click(records, 0);
        VideoCurriculumActivity course = next(history, VideoCurriculumActivity.class);
        // A non-empty textveiw1 is the sign that the course has loaded. The idle that follows
        // advances the main looper clock by 200 ms so work posted within that window runs.
        backend.until(() -> !text(course, R.id.textveiw1).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<Fragment> tabs = course.getSupportFragmentManager().getFragments();
        // Index 0 is the tab whose title is checked below and index 1 is the tab holding the
        // episode list.
        RecyclerView episodes = tabs.get(1).getView().findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(episodes) == 1);
        assertEquals("数学视频课", text(tabs.get(0).getView(), R.id.title));

        // The click starts the player but does not build it, so the started intent is read back
        // and its courseAP extra is reused.
        click(episodes, 0);
        Intent intent = shadowOf(course).getNextStartedActivity();
        CourseAP episode = (CourseAP) intent.getSerializableExtra("courseAP");
        // ShadowMediaPlayer only has media for sources registered here, and this Uri must equal
        // the one the player sets. MediaInfo(60000, 0) means a 60-second duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://media.example/" + episode.getVideoUrl()), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoCourseDetailsActivity player = Robolectric.buildActivity(VideoCourseDetailsActivity.class, intent).setup().get();
        // The title matching the episode's name shows that the player has bound the episode it was
        // passed.
        backend.until(() -> episode.getVideoName().equals(text(player, R.id.title)));
        player.findViewById(R.id.center_start).performClick();
        // For a bought course, pressing center_start hides the cover. In the unbought test below
        // the cover stays visible.
        backend.until(() -> player.findViewById(R.id.cover).getVisibility() == View.GONE);
        // Playing writes the watch record: the records row with id 3101 must end up holding this
        // episode's videoUrl.
        backend.until(() -> episode.getVideoUrl().equals(backend.backend.find("records", "id", "3101").getString("videoUrl")));
    }

    @Test
    public void anUnboughtCourseOffersToBuyInsteadOfPlaying() throws Exception {
        signIn(backend, "1");
        // The plan row of course 11 is turned into a CourseAP through its JSON, in the shape the
        // player receives it.
        CourseAP episode = JSON.parseObject(backend.backend.find("plans", "courseId", "11").toJSONString(), CourseAP.class);
        Intent intent = new Intent().putExtra("id", "11").putExtra("courseAP", episode);
        VideoCourseDetailsActivity player = Robolectric.buildActivity(VideoCourseDetailsActivity.class, intent).setup().get();
        // The second condition waits for the latest dialog to close, so the getLatestDialog call
        // after the click sees the dialog that the click opened.
        backend.until(() -> episode.getVideoName().equals(text(player, R.id.title))
                && !ShadowDialog.getLatestDialog().isShowing());
        player.findViewById(R.id.center_start).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.cover).getVisibility());
        // The records table size stays at 1, so refusing to play added no watch record.
        assertEquals(1, backend.backend.table("records").size());

        // Confirming the dialog finishes the player and hands course 11 to the sign-up screen as
        // its Course extra.
        buy.findViewById(R.id.ok).performClick();
        assertTrue(player.isFinishing());
        StuSignUpActivity signUp = next(player, StuSignUpActivity.class);
        assertEquals("11", ((Course) signUp.getIntent().getSerializableExtra("Course")).getId());
    }

    @Test
    public void courseTabShowsTheClassAndOpensWhoFavouritedIt() throws Exception {
        signIn(backend, "1");
        // Only the id extra is given, so the screen fetches course 301 itself.
        Intent intent = new Intent().putExtra("id", "301");
        VideoCurriculumActivity course = Robolectric.buildActivity(VideoCurriculumActivity.class, intent).setup().get();
        Fragment tab = course.getSupportFragmentManager().getFragments().get(0);
        backend.until(() -> !text(course, R.id.textveiw1).isEmpty());
        // The tabs get the course 200 ms after it loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // These texts come from course 301's data: one favourite, a class of 20 and one student
        // signed up.
        assertEquals("1位学生收藏此课程", text(tab.getView(), R.id.collection));
        assertEquals("班级人数20人,已报名1人", text(tab.getView(), R.id.class_message));

        // Tapping the favourite count opens CollectionListActivity, whose list must show the
        // single user who favourited the course.
        tab.getView().findViewById(R.id.collection).performClick();
        CollectionListActivity likes = next(course, CollectionListActivity.class);
        RecyclerView list = likes.findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(list) == 1);
        assertEquals("小明", text(row(list, 0), R.id.name));
    }

    @Test
    public void fansListShowsTheUsersFollowers() throws Exception {
        // No one signs in for this test; the screen learns whose followers to list, user 30, only
        // from the user extra.
        User teacher = JSON.parseObject(backend.backend.find("users", "id", "30").toJSONString(), User.class);
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class,
                new Intent().putExtra("user", teacher)).setup().get();
        RecyclerView list = fans.findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(list) == 1);
        assertEquals("小明", text(row(list, 0), R.id.name));
    }

    @Test
    public void commentTabListsTheHostsCourseComments() throws Exception {
        StuLiveDateilsActivity details = details("11");
        StuEvaluateFragment comments = new StuEvaluateFragment();
        // commitNow attaches the fragment to the details screen's content view straight away, so
        // its view exists for the lookup below.
        details.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        RecyclerView list = comments.getView().findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(list) == 2);
    }

    @Test
    public void audioPlaysAndPausesTheBook() {
        // The book is passed whole as the extra. The wav URL registered below must match the
        // source the screen sets for book 101.
        BookDetails book = JSON.parseObject(backend.backend.find("books", "bookId", "101").toJSONString(), BookDetails.class);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://media.example/audio/101.wav")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, new Intent().putExtra("book", book)).setup().get();
        assertEquals("小王子", text(audio, R.id.title));

        // The same audio button toggles playback: the first click starts the shadow player and the
        // second pauses it, read through the screen's mediaPlayer field.
        audio.findViewById(R.id.audio).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        audio.findViewById(R.id.audio).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
    }

    @Test
    public void liveTabShowsTheClassGridAndOpensTheDetails() {
        StuMainAcitivity main = Robolectric.buildActivity(StuMainAcitivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio_zhibo)).performClick();
        // Idling runs the posted fragment work of the tab switch; the last fragment in the list is
        // then taken to be the StuLiveFragment just shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        RecyclerView grid = ((StuLiveFragment) tabs.get(tabs.size() - 1)).getView().findViewById(R.id.lrecyclerView);
        // The grid has 30 own rows, and the first is labelled with its position 1 and the class
        // suffix 0.
        assertEquals(30, rows(grid));
        assertEquals("1. 高二数学班0", text(row(grid, 0), R.id.text));
        click(grid, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StuLiveDateilsActivity.class.getName(), details.getComponent().getClassName());
        // The grid starts the details without a Course_id extra, whereas the details() helper
        // always sets one.
        assertNull(details.getStringExtra("Course_id"));
    }

    @Test
    public void layoutOnlyScreensOpenFromTheManifest() {
        // Both screens only need their layouts: back finishes the live screen, and the booking
        // screen shows its shangke_type view.
        StuLiveActivity live = Robolectric.buildActivity(StuLiveActivity.class).setup().get();
        live.findViewById(R.id.back).performClick();
        assertTrue(live.isFinishing());
        StuOnlineBookingActivity booking = Robolectric.buildActivity(StuOnlineBookingActivity.class).setup().get();
        assertEquals(View.VISIBLE, booking.findViewById(R.id.shangke_type).getVisibility());
    }
}
