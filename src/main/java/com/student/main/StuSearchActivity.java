/*
 * Shows a search screen as an activity: it hides the action bar, inflates the search layout, pages
 * three child fragments in a ViewPager linked to a TabLayout with three fixed tab labels, and
 * closes when the back image is tapped. onCreate must set the content view before initView runs,
 * because initView looks up every widget by id and initListener then uses those widgets.
 */
package com.student.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.android.ui.activity.BaseTop;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuSearchActivity extends BaseTop
{
	private ImageView back;
	private EditText serchEdit;
	private TextView searchText;
	private TabLayout tabLayout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private TextView xueke;
	private TextView qualifications;
	private TextView seniority;
	private ViewPager viewpager;
	private ArrayList<Fragment> list;
	private MyFragmentAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.stu_search_layout);
		initView();
		initListener();
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		serchEdit = (EditText) findViewById(R.id.serch_edit);
		searchText = (TextView) findViewById(com.umeng_social_sdk_res_lib.R.id.search_text);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		xueke = (TextView) findViewById(R.id.xueke);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		qualifications = (TextView) findViewById(R.id.qualifications);
		layout3 = (LinearLayout) findViewById(R.id.layout_3);
		seniority = (TextView) findViewById(R.id.seniority);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// Page order here sets the tab order: index 0 is the teacher search fragment, while 1 and
		// 2 are two separate instances of the KC fragment.
		list = new ArrayList<>();
		list.add(new StuSearchTeacherFragment());
		list.add(new StuSearchKCFragment());
		list.add(new StuSearchKCFragment());
		adapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		// ViewPager raises any limit below 1 to 1, so the pages beside the current one are still
		// kept alive.
		viewpager.setOffscreenPageLimit(0);
		tabLayout.setupWithViewPager(viewpager);
		// Labels are set after setupWithViewPager because that call rebuilds the tabs from the
		// adapter, and getTabAt(2) relies on the list holding three pages.
		tabLayout.getTabAt(0).setText("老师上门");
		tabLayout.getTabAt(1).setText("学生上门");
		tabLayout.getTabAt(2).setText("在线授课");
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initListener()
	{
		layout1.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{

			}
		});

	}
}
