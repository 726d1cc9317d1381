/*
 * Shows the lesson plan of one course as a paged list inside a fragment, requesting 21 entries at
 * a time. Nothing is fetched until a Course arrives on the EventBus under tag "result2". onRecieve
 * then stores the course, builds the adapter around the shared lists and requests the current
 * page. Pull-to-refresh resets page to 1 and replaces the rows, while load-more advances page and
 * appends them, unless the previous response marked the end. The page, isFlash and isNomore fields
 * carry that mode from the listeners into the single getDate callback, and tapping a row opens
 * VideoCourseDetailsActivity only for courses of teach type 2.
 */
package com.student.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseAP;
import com.student.bean.CourseAPResult;
import com.student.live.adapter.CourseArrangementAdapter;
import com.zilunwangluo.education.student.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StuCourseArrangementFragment extends BaseFragment {
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private CourseArrangementAdapter courseArrangementAdapter;
    private ArrayList<CourseAP> lists;
    private View view;
    private String Course_id;
    private Course course;
    /**
     * isNomore is set from the size of the last response, and isFlash true means the next success
     * replaces lists instead of appending. Both start false, so the first load after the event
     * appends to the still-empty list.
     */
    private boolean isNomore=false;
    private boolean isFlash=false;
    private int  page=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The inflated view is kept across onCreateView calls. On later calls it is detached from
        // its old parent, so it can be returned and attached again without Android throwing
        // IllegalStateException for a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.stu_live_details_fragment2, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }
    private void initView(View view) {
        lRecyclerView=view.findViewById(R.id.lrecyclerView);
        lRecyclerView= LRecyclerViewUtils.initLRecyclerView(getActivity(),lRecyclerView);
        lists=new ArrayList<>();


        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isFlash=true;
                getDate();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last response held fewer than 21 rows, the page is not advanced and no
                // request is sent.
                if (isNomore){
                    lRecyclerView.setNoMore(true);
                }else {
                    page++;
                    isFlash=false;
                    getDate();
                }

            }
        });
    }
    @Subscriber(tag = "result2")
    public void onRecieve(Course result) {
        course=result;
        Course_id=course.getId();
        setAdapter();
        getDate();
    }

    private void setAdapter() {
        // A null course leaves the list without an adapter.
        if(course==null) return;
        courseArrangementAdapter=new CourseArrangementAdapter(getActivity(),R.layout.stu_course_arrangement_list_item, lists,course);
        lRecyclerViewAdapter=new LRecyclerViewAdapter(courseArrangementAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only courses of teach type 2 open the detail screen; taps on rows of any other
                // type are ignored.
                if (course.getTeachType() !=2){
                    return;
                }
                // The tapped CourseAP is passed whole as a Serializable extra, together with the
                // course id.
                startActivity(new Intent(getActivity(),VideoCourseDetailsActivity.class)
                        .putExtra("id",Course_id)
                        .putExtra("courseAP",(Serializable) lists.get(position)));
            }
        });
    }

    private void getDate() {
        RequestParams params=new RequestParams();
        // The page number and the fixed page size of 21 are sent as strings; refreshComplete and
        // the isNomore check use the same 21.
        params.put("p",page+"");
        params.put("size","21");
        params.put("id",Course_id);
        service2.edufindCoursePlan(params,new ServiceFinished<CourseAPResult>(getActivity()){
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a failed load-more past the first page is rolled back, e.g. page 4 returns
                // to 3; a failed refresh keeps page 1.
                if (!isFlash && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CourseAPResult result) {
                super.onSuccess(result);
                if(isFlash){
                lists.clear();
                lists.addAll(result.getResults());
                }else {
                    lists.addAll(result.getResults());
                }

                // Fewer than 21 rows, e.g. 7, marks the end, so the next load-more only shows the
                // no-more footer; a full page of 21 allows another request.
                isNomore=result.getResults().size()<21;
                // This relies on setAdapter having created lRecyclerViewAdapter, which onRecieve
                // does before it calls getDate.
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                lRecyclerView.refreshComplete(21);
            }
        });
}



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
