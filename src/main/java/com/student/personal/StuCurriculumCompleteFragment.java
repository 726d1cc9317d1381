/*
 * Lists the student's courses with status "2" in pages, with pull-to-refresh and load-more. It
 * shows a progress dialog on the first load, and tapping a row opens course details by id. The
 * view is inflated and the first request sent only on the first onCreateView; later calls reuse
 * the cached view. Each request works out the page it wants up front and stores it in page only on
 * success, so a failed load-more leaves page unchanged.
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
 *  已完成
 */
public class StuCurriculumCompleteFragment extends BaseFragment {
        private View view;
        private LRecyclerViewAdapter mLRecyclerViewAdapter;
        private LRecyclerView lrecyclerView;
        private ArrayList<Course> list;
        /**
         * Highest page loaded successfully; starts at 1 and changes only in onSuccess or on
         * refresh.
         */
        private int page=1;
        /**
         * Decides between appending and replacing, and whether the next request targets page + 1;
         * only refresh clears it.
         */
        private boolean isLoad=false;
        private ShouCangAdapter shouCangAdapter;
        private android.app.AlertDialog mProgress;
        /**
         * True once a page has returned fewer than 21 items; load-more then only marks the list as
         * ended.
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
            // The cached view is detached from its previous parent so it can be added to a new
            // container, since a view can have only one parent.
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
                // Refresh asks for page 1 and replaces the list.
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
                    // The page is not advanced here; findAllCourseByStudent works out the next
                    // page from isLoad.
                    isLoad=true;
                    findAllCourseByStudent();
                }

            }
        });
    }

    /** 已完成*/
    private void findAllCourseByStudent(){
        // Declared final so the callback can read it. Example: with page at 3, a load-more
        // requests page 4. Success sets page to 4, while failure leaves it at 3, so the next
        // load-more asks for 4 again. A refresh requests page itself, which onRefresh has set to
        // 1.
        final int requestPage=isLoad?page+1:page;
        service2.findAllCourseByStudent("2", requestPage+"", new ServiceFinished<CourseResults>(getActivity()) {
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress!=null){
                    mProgress.dismiss();
                }
                // Ends the refresh or load-more indicator on both success and failure, passing the
                // same 21 used as the page-size threshold.
                lrecyclerView.refreshComplete(21);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                page=requestPage;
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
