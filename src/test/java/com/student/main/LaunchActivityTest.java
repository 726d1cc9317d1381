/*
 * Tests where the launcher goes. launch builds LaunchActivity, advances the main looper by 200 ms
 * so that delayed work runs, checks that the launcher finished and returns the intent it started.
 * With no is_first flag in the user preferences, the launcher goes to the guide, whose start
 * button leads to the main screen on its home tab. With is_first set to true, it goes straight to
 * the main screen.
 */
package com.student.main;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.solnelix.android.guide.GuideActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Starts the launcher as Android does and returns the screen it goes on to. */
    static Intent launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advancing 200 ms of looper time runs anything the launcher posted with a delay up to
        // that point, so the next intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_start).performClick();
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(StuMainAcitivity.class.getName(), main.getComponent().getClassName());

        StuMainAcitivity screen = Robolectric.buildActivity(StuMainAcitivity.class, main).setup().get();
        RadioGroup tabs = screen.findViewById(R.id.main_tabs);
        // The main screen built from the guide's intent opens on the home tab.
        assertEquals(R.id.radio_home, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() {
        // is_first set to true marks a later launch, so the guide is skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putBoolean("is_first", true).commit();
        assertEquals(StuMainAcitivity.class.getName(), launch().getComponent().getClassName());
    }
}
