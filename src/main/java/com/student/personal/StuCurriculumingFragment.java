/*
 * Shows the student's courses as a paged list with pull-to-refresh and load-more, and opens a
 * course's detail screen on tap. onCreateView builds the view once and starts the first fetch.
 * Later calls return that same view. Refresh and load-more set page and isLoad, then call
 * findAllCourseByStudent. Its callback replaces or extends list, records the last page that loaded
 * and notes whether a short page was seen. It then ends the list's refresh state and hides the
 * progress dialog.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.personal.adapter.ShouCangAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuCurriculumingFragment extends BaseFragment{
	private View view;
	private LRecyclerView lrecyclerView;
	private ArrayList<Course> list;
	private ShouCangAdapter shouCangAdapter;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	private int page = 1;
	/**
	 * Last page whose request succeeded; load-more asks for the page after it, so a failed request
	 * leaves this unchanged and the same page is asked for again.
	 */
	private int loadedPage = 1;
	private boolean isLoad = false;
	private boolean isNoMore = false;
	private AlertDialog mProgress;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.lrecyclerview_layout,container,false);
			initView(view);
			initListener();
			// initView must run first, since it is what creates mProgress.
			mProgress.show();
			findAllCourseByStudent();
		}else{
			// A view can have only one parent, so a reused view is detached from its previous
			// parent before it is returned.
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			if(viewGroup!=null){
				viewGroup.removeView(view);
			}
		}
		return view;
	}
	private void initView(View v){
		lrecyclerView = (LRecyclerView)v.findViewById(R.id.lrecyclerView);
		list = new ArrayList<>();
		DividerDecoration divider = new DividerDecoration.Builder(getActivity())
				.setHeight(R.dimen.edu_20dp)
				.setColorResource(R.color.edu_fafafa)
				.build();
		lrecyclerView.addItemDecoration(divider);
		shouCangAdapter = new ShouCangAdapter(getActivity(),R.layout.course_shouchang_list_item_layout,list);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(shouCangAdapter);
		lrecyclerView.setAdapter(mLRecyclerViewAdapter);
		lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lrecyclerView);
		mProgress = new ProgressDialog(getActivity());
		mProgress.setMessage("请等待...");
	}
	private void initListener(){
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// position indexes list directly; the course id goes to the detail screen as the
				// Course_id extra.
				startActivity(new Intent(getActivity(),StuLiveDateilsActivity.class).putExtra("Course_id",list.get(position).getId()));
			}
		});
		lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				isLoad = false;
				findAllCourseByStudent();
			}
		});
		lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(isNoMore){
					lrecyclerView.setNoMore(true);
				}else{
					// With pages 1 and 2 loaded, this asks for page 3. If that fails, loadedPage
					// stays 2 and the next load-more asks for 3 again.
					page = loadedPage + 1;
					isLoad = true;
					findAllCourseByStudent();
				}

			}
		});
	}
	private void findAllCourseByStudent(){
		// Captured now because page can change before the response arrives; onSuccess records this
		// value, not the current page.
		final int requestPage = page;
		service2.findAllCourseByStudent("1","" + page, new ServiceFinished<CourseResults>(getActivity()) {
			@Override
			public void onFinished() {
				super.onFinished();
				if(mProgress!=null){
					mProgress.dismiss();
				}
				// 21 is the same page size used by the isNoMore check in onSuccess.
				lrecyclerView.refreshComplete(21);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(CourseResults courseResults) {
				super.onSuccess(courseResults);
				loadedPage = requestPage;
				if(isLoad){
					list.addAll(courseResults.getResults());
				}else{
					list.clear();
					list.addAll(courseResults.getResults());
				}
				// A page shorter than 21, for example 15 results, means the end was reached; the
				// next load-more then only shows the no-more footer.
				isNoMore = courseResults.getResults().size() < 21;
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		});
	}
}
