package com.student.live;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.student.bean.Course;
import com.student.bean.CourseAP;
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

import backend.BackendRule;

import static com.student.live.LiveScreens.click;
import static com.student.live.LiveScreens.next;
import static com.student.live.LiveScreens.rows;
import static com.student.live.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCourseDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static View fragmentView(VideoCurriculumActivity host, Class<? extends Fragment> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JSONObject record(String courseId) {
        for (Object row : backend.backend.table("records")) {
            JSONObject record = (JSONObject) row;
            if ("1".equals(record.getString("userId")) && courseId.equals(record.containsKey("courseId")
                    ? record.getString("courseId") : record.getJSONObject("course").getString("id"))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void aWatchRecordOpensTheCourseAndABoughtEpisodePlays() throws Exception {
        signIn(backend, "1");
        VideoRecordActivity history = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(records) == 1);
        click(records, 0);
        VideoCurriculumActivity course = next(history, VideoCurriculumActivity.class);
        backend.until(() -> !text(course.getWindow().getDecorView(), R.id.textveiw1).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View plan = fragmentView(course, StuCourseArrangementFragment.class);
        RecyclerView episodes = plan.findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(episodes) == 1);
        assertEquals("数学视频课", text(fragmentView(course, StuCurriculumDetailsFragment.class), R.id.title));

        click(episodes, 0);
        Intent intent = shadowOf(course).getNextStartedActivity();
        CourseAP episode = (CourseAP) intent.getSerializableExtra("courseAP");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://media.example/" + episode.getVideoUrl()), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoCourseDetailsActivity player = Robolectric.buildActivity(VideoCourseDetailsActivity.class, intent).setup().get();
        backend.until(() -> episode.getVideoName().equals(text(player.getWindow().getDecorView(), R.id.title)));
        player.findViewById(R.id.center_start).performClick();
        backend.until(() -> player.findViewById(R.id.cover).getVisibility() == View.GONE);
        backend.until(() -> episode.getVideoUrl().equals(record("302").getString("videoUrl")));
    }

    @Test
    public void anUnboughtCourseOffersToBuyInsteadOfPlaying() throws Exception {
        signIn(backend, "1");
        CourseAP episode = JSON.parseObject(backend.backend.find("plans", "courseId", "11").toJSONString(), CourseAP.class);
        Intent intent = new Intent().putExtra("id", "11").putExtra("courseAP", episode);
        VideoCourseDetailsActivity player = Robolectric.buildActivity(VideoCourseDetailsActivity.class, intent).setup().get();
        backend.until(() -> episode.getVideoName().equals(text(player.getWindow().getDecorView(), R.id.title))
                && !ShadowDialog.getLatestDialog().isShowing());
        player.findViewById(R.id.center_start).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.cover).getVisibility());
        assertNull(record("11"));

        buy.findViewById(R.id.ok).performClick();
        assertTrue(player.isFinishing());
        StuSignUpActivity signUp = next(player, StuSignUpActivity.class);
        assertEquals("11", ((Course) signUp.getIntent().getSerializableExtra("Course")).getId());
    }
}
