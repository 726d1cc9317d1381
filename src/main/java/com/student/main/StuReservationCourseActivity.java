/*
 * Shows a teacher's courses in three ViewPager tabs: enrolling, in progress and finished, each
 * backed by its own fragment. The teacher comes from the "user" serializable extra, which sets the
 * title and the public userId; without it, the generic title stays and userId remains empty.
 */
package com.student.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.Base;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuReservationCourseActivity extends Base {
    public User user;
    public String userId = "";
    private  TabLayout tabLayout;
    private ViewPager viewpager;
    private ArrayList<Fragment> list;
    private MyFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_reservation_course_layout);
        setActionBarTitle("老师的课程");
        // If the extra is missing, user is null, the default title stays and userId keeps "".
        user = (User) getIntent().getSerializableExtra("user");
        if (user != null){
            setActionBarTitle(user.getNickname() + "的课程");
            userId = user.getId();
        }
        initView();
    }
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        list = new ArrayList<>();
        list.add(new StuBaoMingKCFragment());
        list.add(new EduShangKeingFragment());
        list.add(new EduShengKeokCFragment());
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // ViewPager raises an offscreen limit below 1 to 1, so the pages next to the current one
        // are still kept alive.
        viewpager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewpager);
        // Tab labels are set after setupWithViewPager, which creates the tabs from the adapter;
        // their order matches the fragment order in list.
        tabLayout.getTabAt(0).setText("报名中课程");
        tabLayout.getTabAt(1).setText("进行中课程");
        tabLayout.getTabAt(2).setText("已完成课程");
    }
}
