/*
 * Checks two viewer screens under Robolectric. PictureShow is started from the Intent that
 * UIHelper.toPictureShow records on a live main screen, so the pager is built from the extras
 * UIHelper really writes: one relative path and one URL. WebClient is started with hand-made
 * "data" and "name" extras, and the test checks the URL the WebView loaded and the text in the
 * title bar.
 */
package com.solnelix.android.ui.activity.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.webkit.WebView;

import com.solnelix.android.utils.UIHelper;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureShowTest {

    @Test
    public void showsEachPictureAndClosesOnATap() {
        StuMainAcitivity caller = Robolectric.buildActivity(StuMainAcitivity.class).setup().get();
        UIHelper.toPictureShow(caller, new String[]{"a.jpg", "http://media.example/b.jpg"}, false);
        // The started Intent is read back from the caller's shadow, so the extras come from
        // UIHelper and not from this test.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PictureShow show = Robolectric.buildActivity(PictureShow.class, intent).setup().get();

        ViewPager pager = show.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // A tap on the first page must finish the screen, and isFinishing reports that finish was
        // called.
        pager.getChildAt(0).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void showsTheWebPageUnderItsTitle() {
        Intent intent = new Intent().putExtra("data", "http://media.example/news.html").putExtra("name", "活动");
        WebClient page = Robolectric.buildActivity(WebClient.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://media.example/news.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
    }
}
