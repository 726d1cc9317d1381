/*
 * Shows a tabbed screen of three fragments in a ViewPager, labelled in-progress, completed and
 * failed in that order. The tab labels are set after setupWithViewPager because that call rebuilds
 * the tabs from the adapter. getTabAt(0) through getTabAt(2) rely on exactly the three fragments
 * added to the list here.
 */
package com.student.pingban;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnelix.android.ui.activity.common.Base;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuPingBanListActivity extends Base{
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private ArrayList<Fragment> list;
    private MyFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingban_new_layout);
        setActionBarTitle("拼班列表");
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        list = new ArrayList<>();
        list.add(new StuPingBaningFragment());
        list.add(new StuCarryoutFragment());
        list.add(new StuFailureFragment());
        adapter = new MyFragmentAdapter(getSupportFragmentManager(),list);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // The pager opens on the first tab, the in-progress list.
        viewpager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0).setText("正在拼班中");
        tabLayout.getTabAt(1).setText("已完成拼班");
        tabLayout.getTabAt(2).setText("拼班失败");
    }
}
