/*
 * Checks that the group-class list screen shows three tabs with the expected labels, and that each
 * tab's page shows an empty list. It runs without BackendRule.
 */
package com.student.pingban;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StuPingBanListActivityTest {

    @Test
    public void showsTheThreeStatesEachAnEmptyList() {
        StuPingBanListActivity lists = Robolectric.buildActivity(StuPingBanListActivity.class).setup().get();
        TabLayout tabs = lists.findViewById(R.id.tabLayout);
        assertEquals("正在拼班中", tabs.getTabAt(0).getText());
        assertEquals("已完成拼班", tabs.getTabAt(1).getText());
        assertEquals("拼班失败", tabs.getTabAt(2).getText());
        MyFragmentAdapter pages = (MyFragmentAdapter) ((ViewPager) lists.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < 3; i++) {
            // Selects each tab and runs pending looper work before that page's list is read.
            tabs.getTabAt(i).select();
            Screens.after(0);
            RecyclerView list = pages.getItem(i).getView().findViewById(R.id.lrecyclerView);
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }
}
