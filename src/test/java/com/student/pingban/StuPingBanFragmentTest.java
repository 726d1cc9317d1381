/*
 * Exercises the group-class tab of the main screen: its ad banner, its grid of open group classes,
 * the screens each of them opens, and a refresh after the ads are removed. openTab checks the
 * tab's radio, finds the fragment among the support fragments, and waits until the grid holds two
 * classes and the layout shows. It then lays out the window so grid and banner children exist for
 * tapping.
 */
package com.student.pingban;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.solnelix.android.ui.activity.common.WebClient;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.StuMainAcitivity;
import com.student.main.StuMoreCourseActivity;
import com.student.main.StuTeacherHomePageActivity;
import com.youth.banner.Banner;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

import static com.student.pingban.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuPingBanFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both fields are set by openTab. main supplies the started intents, and tab receives
     * onRefresh.
     */
    private StuMainAcitivity main;
    private StuPingBanFragment tab;

    /** The main screen with the group-class tab checked, once its first load has come in. */
    private View openTab() throws InterruptedException {
        main = Robolectric.buildActivity(StuMainAcitivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radio_pingban)).performClick();
        // Lets the tab's delayed first load run before the fragment is looked up.
        Screens.after(1000);
        // The fragment manager also holds other tabs' fragments. The StuPingBanFragment among them
        // is kept.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof StuPingBanFragment) tab = (StuPingBanFragment) page;
        }
        RecyclerView grid = tab.getView().findViewById(R.id.lrecyclerView);
        backend.until(() -> grid.getAdapter().getItemCount() == 2
                && tab.getView().findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // RecyclerView creates its item views only during layout, so the getChildAt calls below
        // depend on this.
        Screens.layout(main);
        return tab.getView();
    }

    @Test
    public void showsAdsAndOpenGroupClasses() throws Exception {
        View view = openTab();
        RecyclerView grid = view.findViewById(R.id.lrecyclerView);
        View card = grid.getChildAt(0);
        // Course 311 is a 10-person class with 6 places left. The second card is a 6-person class
        // with 5 left.
        assertEquals("10人拼班课,还剩6个名额", text(card, R.id.count));
        assertEquals("6人拼班课,还剩5个名额", text(grid.getChildAt(1), R.id.count));
        // The card's button opens the live details screen with the course id as "Course_id".
        card.findViewById(R.id.go_pingban).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StuLiveDateilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("311", details.getStringExtra("Course_id"));

        // The banner's first child is the pager. Tapping its first page opens WebClient with the
        // ad's address and title as extras.
        ViewGroup pager = (ViewGroup) ((Banner) view.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebClient.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.edu-app.example/activity/summer.html", web.getStringExtra("data"));
        assertEquals("暑期拼班季", web.getStringExtra("name"));
        ((ViewPager) pager).setCurrentItem(2);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        StuTeacherHomePageActivity teacher = Robolectric.buildActivity(StuTeacherHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        backend.until(() -> "王老师 数学".equals(text(teacher, R.id.name) + " " + text(teacher, R.id.subject)));

        view.findViewById(R.id.more).performClick();
        assertEquals(StuMoreCourseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithoutAdsHidesTheBanner() throws Exception {
        View view = openTab();
        // With the ads table emptied, onRefresh reloads the tab, and the banner must end up GONE.
        backend.backend.table("ads").clear();
        tab.onRefresh();
        Banner banner = view.findViewById(R.id.banner);
        backend.until(() -> banner.getVisibility() == View.GONE);
    }
}
