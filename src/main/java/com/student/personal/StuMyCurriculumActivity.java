/*
 * Hosts three course fragments in a ViewPager under a TabLayout strip, opening on the first tab.
 */
package com.student.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnelix.android.ui.activity.common.Base;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuMyCurriculumActivity extends Base{
	private TabLayout tabLayout;
	private ViewPager viewpager;
	private MyFragmentAdapter adapter;
	private ArrayList<Fragment> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_reservation_course_layout);
		setActionBarTitle("我的课程");
		initView();
	}
	private void initView(){
		tabLayout = (TabLayout)findViewById(R.id.tabLayout);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		list = new ArrayList<>();
		// This order fixes the tab order; the labels set below for tabs 0, 1 and 2 describe these
		// fragments in turn.
		list.add(new StuCurriculumBaoMingingFragment());
		list.add(new StuCurriculumingFragment());
		list.add(new StuCurriculumCompleteFragment());
		adapter = new MyFragmentAdapter(getSupportFragmentManager(),list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOffscreenPageLimit(0);
		// setupWithViewPager creates the tabs from the adapter, so the labels must be set after
		// it. getTabAt for 0 to 2 needs at least three pages in the list.
		tabLayout.setupWithViewPager(viewpager);
		tabLayout.getTabAt(0).setText("报名中课程");
		tabLayout.getTabAt(1).setText("进行中课程");
		tabLayout.getTabAt(2).setText("已完成课程");
	}
}
