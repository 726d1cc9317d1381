/*
 * Hosts the same search layout as a fragment and turns three header dropdowns into accumulated
 * search filters. Tapping a header marks it with an orange up arrow and opens its popup; the
 * popup's callback stores the result as a nested Bundle under its own Type key and hands the whole
 * filter Bundle, with the tab index, to the matching list fragment's getMessage. SelectTab chooses
 * between the teacher and student Bundles; it starts at 1 and is not changed here, so the student
 * Bundle and the KC fragment receive every result. The root view and the two popup objects are
 * built once and reused.
 */
package com.student.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.bean.BundleDate;
import com.student.live.adapter.MyFragmentAdapter;
import com.student.popupwindows.AreaPopupWindow;
import com.student.popupwindows.FilterpopupWindow;
import com.student.popupwindows.FindSubjectPopupWindow;
import com.student.popupwindows.Type;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuSearchFragment extends BaseFragment
{

	private View view;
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

	private StuSearchTeacherFragment stuSearchTeacherFragment;
	private StuSearchKCFragment stuSearchKCFragment;

	private FindSubjectPopupWindow findSubjectPopupWindow;
	private AreaPopupWindow areaPopupWindow;

	/**
	 * Each Bundle keeps one entry per popup type, so filters from different popups combine, and a
	 * new pick from the same popup replaces its earlier value.
	 */
	private Bundle bundleStudent;
	private Bundle bundleTeacher;
	/**
	 * 0 selects the teacher Bundle and fragment and 1 the student ones; any other value makes
	 * every popup callback do nothing.
	 */
	private int SelectTab = 1;

	@Nullable @Override
	public  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The view is built once and reused; detach it from its old parent before returning it again
		if (view == null)
		{
			view = inflater.inflate(R.layout.stu_search_layout, container, false);
			initView(view);
			initListener();
		}
		else
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView(View inflate)
	{
		back = (ImageView) inflate.findViewById(R.id.back);
		serchEdit = (EditText) inflate.findViewById(R.id.serch_edit);
		searchText = (TextView) inflate.findViewById(com.umeng_social_sdk_res_lib.R.id.search_text);
		tabLayout = (TabLayout) inflate.findViewById(R.id.tabLayout);
		layout1 = (LinearLayout) inflate.findViewById(R.id.layout_1);
		xueke = (TextView) inflate.findViewById(R.id.xueke);
		layout2 = (LinearLayout) inflate.findViewById(R.id.layout_2);
		qualifications = (TextView) inflate.findViewById(R.id.qualifications);
		layout3 = (LinearLayout) inflate.findViewById(R.id.layout_3);
		seniority = (TextView) inflate.findViewById(R.id.seniority);
		viewpager = (ViewPager) inflate.findViewById(R.id.viewpager);

		list = new ArrayList<>();
		stuSearchTeacherFragment = new StuSearchTeacherFragment();
		stuSearchKCFragment = new StuSearchKCFragment();
		// Only the KC fragment is paged; the teacher fragment is created but not added to the
		// adapter, so it receives results only through the SelectTab 0 branches.
		list.add(stuSearchKCFragment);
		adapter = new MyFragmentAdapter(getChildFragmentManager(), list);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOffscreenPageLimit(0);
		tabLayout.setupWithViewPager(viewpager);
		bundleStudent = new Bundle();
		bundleTeacher = new Bundle();
		// Both popups are created once here and reused on every header tap, while
		// FilterpopupWindow is called statically instead.
		findSubjectPopupWindow = new FindSubjectPopupWindow();
		areaPopupWindow = new AreaPopupWindow();

	}

	private void initListener()
	{
		layout1.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its minimum size first; without this the arrow would have empty bounds and
				// not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				xueke.setCompoundDrawables(null, null, drawable, null);
				xueke.setTextColor(getActivity().getResources().getColor(R.color.stu_e18805));
				findSubjectPopupWindow.initPopuptWindow(getActivity(),xueke, -1, "", "", new FindSubjectPopupWindow.getDateCallback()
				{
					@Override public void getDate(Bundle message)
					{
						// For example, after a subject pick and then an area pick, bundleStudent
						// holds both nested Bundles, and getMessage(1, bundleStudent) receives
						// both.
						if(SelectTab == 0)
						{
							bundleTeacher.putBundle(Type.POPSUBJECTTYPE, message);
							stuSearchTeacherFragment.getMessage(SelectTab,bundleTeacher);
						}else if(SelectTab == 1)
						{
							bundleStudent.putBundle(Type.POPSUBJECTTYPE, message);
							stuSearchKCFragment.getMessage(SelectTab,bundleStudent);
						}
					}
				});
			}
		});

		layout2.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				qualifications.setCompoundDrawables(null, null, drawable, null);
				qualifications.setTextColor(getActivity().getResources().getColor(R.color.stu_e18805));
				areaPopupWindow.initPopuptWindow(getActivity(),qualifications, new AreaPopupWindow.getDateCallback()
				{
					@Override public void getDate(Bundle message)
					{
						if(SelectTab == 0)
						{
							bundleTeacher.putBundle(Type.POPAREATYPE, message);
							stuSearchTeacherFragment.getMessage(SelectTab,bundleTeacher);
						}else if(SelectTab == 1)
						{
							bundleStudent.putBundle(Type.POPAREATYPE, message);
							stuSearchKCFragment.getMessage(SelectTab,bundleStudent);
						}
					}
				});
			}
		});

		layout3.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				seniority.setCompoundDrawables(null, null, drawable, null);
				seniority.setTextColor(getActivity().getResources().getColor(R.color.stu_e18805));
				// The filter popup reports through getMessage rather than getDate, but its result
				// is stored the same way, under POPFILTERTYPE.
				FilterpopupWindow.initPopuptWindow(getActivity(),seniority, new FilterpopupWindow.getDateListener()
				{
					@Override public void getMessage(  Bundle bundle)
					{
						if(SelectTab == 0)
						{
							bundleTeacher.putBundle(Type.POPFILTERTYPE, bundle);
							stuSearchTeacherFragment.getMessage(SelectTab,bundleTeacher);
						}else if(SelectTab == 1)
						{
							bundleStudent.putBundle(Type.POPFILTERTYPE, bundle);
							stuSearchKCFragment.getMessage(SelectTab,bundleStudent);
						}
					}
				},false);
			}
		});
	}

	private void getBundleDate() {
		BundleDate.getBundleDate().getBundle();
	}

	@Override
	public void onHiddenChanged( boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Runs when a show or hide transaction changes this fragment's visibility; only becoming
		// visible triggers the BundleDate read.
		if (!hidden)
		{
			getBundleDate();
		}
	}
}
