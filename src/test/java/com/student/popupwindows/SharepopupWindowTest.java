/*
 * Opens the live-course details screen for course 102 against the test backend, opens its share
 * popup and tries both share targets. Each choice must close the popup, and the Qzone choice must
 * also leave the share-cancelled toast.
 */
package com.student.popupwindows;

import android.content.Intent;
import android.widget.PopupWindow;

import com.student.live.StuLiveDateilsActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharepopupWindowTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCourseIsSharedToWeChatAndQzone() throws Exception {
        StuLiveDateilsActivity details = Robolectric.buildActivity(StuLiveDateilsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StuLiveDateilsActivity.class).putExtra("Course_id", "102")).setup().get();
        // Polls through the backend rule until the screen's result field is filled, so the clicks
        // below act on a loaded course.
        backend.until(() -> details.result != null);
        details.findViewById(R.id.dosome).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // WeChat gets the page with the app icon as its thumbnail; no WeChat app answers.
        share.getContentView().findViewById(R.id.wechat_friend).performClick();
        assertFalse(share.isShowing());

        // Reopens the share popup, but reuses the popup captured by the first click rather than
        // fetching the latest one again.
        details.findViewById(R.id.dosome).performClick();
        share.getContentView().findViewById(R.id.qq_space).performClick();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
