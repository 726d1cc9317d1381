/*
 * Lists the student's courses with status "0" in pages, with pull-to-refresh and load-more. The
 * first onCreateView inflates the view, wires the listeners, shows a progress dialog and requests
 * page 1; later calls reuse the cached view. Refresh resets to page 1 and replaces the list, while
 * load-more advances the page and appends, and the request callback rolls the page back if a
 * load-more fails. Tapping a row opens the course detail screen with that course's id.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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

/**
 *  报名中
 */
public class StuCurriculumBaoMingingFragment extends BaseFragment {
    private View view;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView lrecyclerView;
    private ArrayList <Course> list;
    /**
     * Number of the last page requested; starts at 1.
     */
    private int page=1;
    /**
     * True when results should be appended. Load-more sets it and only refresh clears it, so it
     * stays true across later load-mores.
     */
    private boolean isLoad=false;
    private ShouCangAdapter shouCangAdapter;
    private android.app.AlertDialog mProgress;
    /**
     * Set after each success when the page held fewer than 21 items; load-more then stops
     * requesting and marks the list as ended.
     */
    private boolean isNoMore=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            view= inflater.inflate(R.layout.lrecyclerview_layout,container,false);
            initView(view);
            initListener();
            mProgress.show();
            findAllCourseByStudent();
        }else{
            // The cached view is detached from its old parent, because a view can have only one
            // parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
    private void initView(View v){
        lrecyclerView=(LRecyclerView)v.findViewById(R.id.lrecyclerView);
        list=new ArrayList<Course>();
        RecyclerView.ItemDecoration decoration=new DividerDecoration.Builder(getActivity()).setHeight(R.dimen.edu_20dp).setColorResource(R.color.edu_fafafa).build();
        lrecyclerView.addItemDecoration(decoration);
        shouCangAdapter=new ShouCangAdapter(getActivity(),R.layout.course_shouchang_list_item_layout,list);
        mLRecyclerViewAdapter=new LRecyclerViewAdapter(shouCangAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        lrecyclerView=LRecyclerViewUtils.initLRecyclerView(getActivity(),lrecyclerView);
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
    }
    private void initListener(){
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",list.get(position).getId()));
            }
        });
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                isLoad=false;
                findAllCourseByStudent();
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(isNoMore){
                    lrecyclerView.setNoMore(true);
                }else{
                    // The page is advanced before the request is sent; if the request fails,
                    // onFinished moves it back.
                    page++;
                    isLoad=true;
                    findAllCourseByStudent();
                }

            }
        });
    }
    /**报名中*/
    private void findAllCourseByStudent(){
        service2.findAllCourseByStudent("0", page+"", new ServiceFinished<CourseResults>(getActivity()) {
            // Each callback instance has its own flag, so every request tracks its own outcome.
            private boolean succeeded=false;
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress!=null){
                    mProgress.dismiss();
                }
                // Example: page 2 is requested and fails, so page returns to 1 and the next
                // load-more asks for page 2 again. A failed refresh is not rolled back, and page
                // stays 1.
                if(!succeeded && isLoad){
                    page--;
                }
                // Stops the refresh or load-more indicator, passing 21, the same count used to
                // detect the last page.
                lrecyclerView.refreshComplete(21);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                succeeded=true;
                if(isLoad){
                    list.addAll(courseResults.getResults());
                }else{
                    list.clear();
                    list.addAll(courseResults.getResults());
                }
                isNoMore=courseResults.getResults().size()<21;
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
}
