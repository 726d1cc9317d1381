/*
 * The app is taken from LaunchActivity to the main screen by following each started intent, for at
 * most ten hops. When a screen has started nothing after 500 ms of looper time, its guide_start
 * button is tapped to move on. On the main screen, the location fix is passed straight to the home
 * fragment's onLocationChanged. The test then waits for the stack of cards to fill and idles two
 * more seconds before the visible texts are walked and the decor view is drawn.
 */
package com.student.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the backend stand-in, then the app from its launcher to the main
 * screen, where the home tab is handed one location fix as a device would give it; the screen's
 * texts are printed and its picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The ten-hop limit ends a chain that never reaches the main screen; in that case the cast
        // to StuMainAcitivity below fails.
        for (int i = 0; i < 10 && !(screen instanceof StuMainAcitivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A screen that started nothing in time is taken to be the guide, which waits for
                // its start button.
                screen.findViewById(com.zilunwangluo.education.student.R.id.guide_start).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The class is loaded by the name in the intent, so any screen along the chain can be
            // built.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
        }
        // The host has no location service: the device's fix for the home tab's AMap listener.
        StuMainFragment home = (StuMainFragment) ((StuMainAcitivity) screen).getSupportFragmentManager()
                .getFragments().get(0);
        AMapLocation fix = new AMapLocation("");
        // An error code of 0 marks an AMap fix as successful; the city and area code are the only
        // place values set on it.
        fix.setErrorCode(0);
        fix.setCity("北京市");
        fix.setAdCode("110108");
        home.onLocationChanged(fix);
        ViewGroup cards = screen.findViewById(com.zilunwangluo.education.student.R.id.stackCardsView);
        // At least one card view must be present before the screen is printed and drawn.
        backend.until(() -> cards.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = screen.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must exist there.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside a
        // hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
