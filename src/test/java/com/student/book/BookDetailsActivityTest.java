/*
 * Exercises the book details screen, the review screen it opens, and PdfActivity's reading and
 * audio playback against a BackendRule backend. Each test signs in with BookFragmentTest.signIn,
 * opens a screen by book id and waits through backend.until for text that arrives later before it
 * asserts. It checks backend tables directly to confirm writes. The reading tests follow the
 * details screen's online button to get the exact Intent PdfActivity receives. The audio test
 * builds and registers its own AudioService binder before the reader starts, so the test and the
 * activity read and drive one shared binder.
 */
package com.student.book;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.student.ACache;
import com.student.bean.BookDetails;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendRule;

import static com.student.book.BookFragmentTest.next;
import static com.student.book.BookFragmentTest.signIn;
import static com.student.book.BookFragmentTest.text;
import static com.student.book.BookFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The "bookId" extra is the only input these tests give the screen, and setup runs it through
     * create, start and resume.
     */
    static BookDetailsActivity details(String bookId) {
        return Robolectric.buildActivity(BookDetailsActivity.class, new Intent().putExtra("bookId", bookId)).setup().get();
    }

    @Test
    public void showsTheBookAndAddsItToTheReadingListAndBack() throws Exception {
        signIn(backend, "1", true);
        BookDetailsActivity book = details("101");
        RecyclerView comments = book.findViewById(R.id.evRecyclerView);
        // All three conditions are waited on together, so the asserts below see a fully filled
        // screen rather than whichever part arrived first.
        backend.until(() -> text(book, R.id.online).equals("在线阅读") && texts(comments, R.id.content).size() == 2
                && text(book, R.id.add).equals("加入书单"));
        assertEquals("《小王子》 文学作者: 圣埃克苏佩里",
                text(book, R.id.bookName) + text(book, R.id.type) + text(book, R.id.author));
        assertEquals(4.5f, ((RatingBar) book.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("一个来自小行星的王子，在旅途中认识了狐狸和玫瑰。", text(book, R.id.expandable_text));
        assertNotNull(((ImageView) book.findViewById(R.id.codeImg)).getDrawable());
        assertEquals(Arrays.asList("小红", "小明"), texts(comments, R.id.name));

        // The add button toggles. The first click adds a "collections" row for book 101 and
        // relabels the button, and the second click removes that row and restores the label. Each
        // step is checked on screen, in the toast and in the backend table.
        book.findViewById(R.id.add).performClick();
        backend.until(() -> text(book, R.id.add).equals("已加书单"));
        assertEquals("已加入书单", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.backend.find("collections", "bookId", "101"));
        book.findViewById(R.id.add).performClick();
        backend.until(() -> text(book, R.id.add).equals("加入书单"));
        assertEquals("已移出书单", ShadowToast.getTextOfLatestToast());
        assertNull(backend.backend.find("collections", "bookId", "101"));

        // Book 101 has an online copy, so this click starts the reader, and the BookDetails in its
        // "book" extra carries the audio path that audioService later turns into a URL.
        book.findViewById(R.id.online).performClick();
        assertEquals("audio/101.wav", ((BookDetails) shadowOf(book).getNextStartedActivity()
                .getSerializableExtra("book")).getAudioUrl());
    }

    @Test
    public void writesAReviewButNotAnEmptyOneOfABookWithoutAnOnlineCopy() throws Exception {
        signIn(backend, "1", true);
        BookDetailsActivity book = details("103");
        // Book 103 shows the no-online label, and its online button must also be disabled.
        backend.until(() -> text(book, R.id.online).equals("无在线版"));
        assertFalse(book.findViewById(R.id.online).isEnabled());
        book.findViewById(R.id.writeEv).performClick();
        BookWriteReviewActivity review = next(book, BookWriteReviewActivity.class);
        // An empty submit must only toast and keep the screen open. After text is entered, the
        // submit finishes the screen and writes a "bookComments" row whose readerName comes from
        // the signed-in user.
        review.getDosome2().performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        ((TextView) review.findViewById(R.id.edit)).setText("问题都答得很好。");
        review.getDosome2().performClick();
        backend.until(review::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", backend.backend.find("bookComments", "content", "问题都答得很好。").getString("readerName"));
    }

    /**
     * The shared Application is used to build and bind AudioService and to send the notification's
     * "play" broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts PdfActivity and waits until the latest dialog shown during setup is gone. The
     * controller is returned, so the audio test can later destroy the activity.
     */
    private ActivityController<PdfActivity> read(Intent intent) throws Exception {
        ActivityController<PdfActivity> reading = Robolectric.buildActivity(PdfActivity.class, intent).setup();
        // The dialog is captured right after setup, before any later dialog can replace it as the
        // latest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        backend.until(() -> !progress.isShowing());
        return reading;
    }

    /**
     * Waits for the online label before clicking, because the button can only start the reader
     * once the book has loaded.
     */
    private Intent readIntent(String bookId) throws Exception {
        BookDetailsActivity book = details(bookId);
        backend.until(() -> text(book, R.id.online).equals("在线阅读"));
        book.findViewById(R.id.online).performClick();
        return shadowOf(book).getNextStartedActivity();
    }

    /** Swipes up (forward) or down (back), then bookmarks: the page kept. */
    private static String swipeAndMark(PdfActivity reading, int swipes, float by) {
        // Every swipe presses at y 500 and lifts at 500 + by, so a by of -300 lifts at 200, which
        // is an upward swipe that moves forward.
        View pdf = reading.findViewById(R.id.pdfView);
        for (int i = 0; i < swipes; i++) {
            pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
            pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500 + by, 0));
        }
        reading.findViewById(R.id.bookmarks).performClick();
        BookDetails book = (BookDetails) reading.getIntent().getSerializableExtra("book");
        // The kept page is read from ACache under the book's name, so the result is whatever the
        // bookmarks click stored.
        return ACache.get(reading).getAsString(book.getBookName());
    }

    @Test
    public void readsThePdfAndKeepsTheBookmarkedPage() throws Exception {
        Intent intent = readIntent("102");
        PdfActivity reading = read(intent).get();
        // Three pages: the third swipe stays on the last; the next opening starts there.
        assertEquals("2", swipeAndMark(reading, 3, -300));
        // Reopening with the same Intent starts on page "2", and one downward swipe of 300 moves
        // back to page "1".
        assertEquals("1", swipeAndMark(read(intent).get(), 1, 300));
    }

    /** The book's audio service, as Android binds it. */
    private AudioService.AudioBinder audioService(Intent read, int duration) {
        BookDetails book = (BookDetails) read.getSerializableExtra("book");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + book.getAudioUrl()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        Intent intent = new Intent(app, AudioService.class).putExtra("name", book.getBookName()).putExtra("url", book.getAudioUrl());
        AudioService.AudioBinder binder = (AudioService.AudioBinder)
                Robolectric.buildService(AudioService.class, intent).create().get().onBind(intent);
        // This must happen before read starts the activity: any bindService call for this
        // component then receives this same binder, so isPlay and getProgress reflect what the
        // activity did.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
        return binder;
    }

    /** Whether the audio plays and the screen's button says so. */
    private static void playing(boolean playing, AudioService.AudioBinder audio, PdfActivity reading) {
        // Idling the main looper first lets posted updates run before both the player state and
        // the button icon are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(playing, audio.isPlay());
        assertEquals(playing ? R.drawable.ic_pause_circle_outline_black_24dp : R.drawable.ic_play_circle_outline_black_24dp,
                shadowOf(((ImageView) reading.findViewById(R.id.audioImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playsTheAudioBookWithPlayPauseAndSeekToTheEnd() throws Exception {
        Intent read = readIntent("101");
        AudioService.AudioBinder audio = audioService(read, 60000);
        ActivityController<PdfActivity> controller = read(read);
        PdfActivity reading = controller.get();
        // Playback is already running right after opening, and one click on the icon pauses it.
        playing(true, audio, reading);
        reading.findViewById(R.id.audioImage).performClick();
        playing(false, audio, reading);
        SeekBar seek = reading.findViewById(R.id.progressBar);
        seek.setProgress(58000);
        // setProgress alone is not a user seek. Calling onStopTrackingTouch is what hands 58000 to
        // the player.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(58000, audio.getProgress());
        // The notification's play, then the end of the audio.
        app.sendBroadcast(new Intent("play"));
        playing(true, audio, reading);
        // At 58000 of 60000 ms only 2 s remain, so idling 3 s runs past the end: playback stops
        // and the bar goes back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing(false, audio, reading);
        assertEquals(0, seek.getProgress());
        // Destroying the activity ends its lifecycle after the checks.
        controller.destroy();
    }
}
