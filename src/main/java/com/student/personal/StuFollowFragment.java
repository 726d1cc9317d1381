/*
 * Shows a teacher list in an LRecyclerView with paging and pull-to-refresh turned off. The view is
 * inflated once and reused on later onCreateView calls. The adapter is built around a list that no
 * field of this class keeps.
 */
package com.student.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.main.adapter.TeacherAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuFollowFragment extends BaseFragment{
	private View view;
	private LRecyclerView lrecyclerView;
	private TeacherAdapter teacherAdapter;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.stu_follow_fragment,container,false);
			initView(view);
		}else{
			// A reused view may still be attached to its previous parent, and a view can have only
			// one parent, so it is detached before being returned.
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			if(viewGroup!=null){
				viewGroup.removeView(view);
			}
		}
		return view;
	}

	private void initView(View view){
		lrecyclerView = (LRecyclerView)view.findViewById(R.id.lrecyclerView);
		// Only the adapter holds this list; the class keeps no reference to it.
		ArrayList<User> list = new ArrayList<>();
		DividerDecoration divider = new DividerDecoration.Builder(getActivity())
				.setHeight(R.dimen.default_divider_height)
				.setColorResource(R.color._f0f0f0)
				.build();
		lrecyclerView.addItemDecoration(divider);
		teacherAdapter = new TeacherAdapter(getActivity(),R.layout.stu_teacher_list_item,list);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(teacherAdapter);
		lrecyclerView.setAdapter(mLRecyclerViewAdapter);
		lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lrecyclerView);
		// Set after the helper call, on the instance it returned, so these are the last settings
		// made here.
		lrecyclerView.setLoadMoreEnabled(false);
		lrecyclerView.setPullRefreshEnabled(false);
	}
}
