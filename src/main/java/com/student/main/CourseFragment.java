/*
 * Builds a course home screen of three sections, two vertical lists and a two-column grid, fills
 * them through three getCourses requests, and opens StuLiveDateilsActivity with the tapped
 * course's id. The requests run as a chain: each one's onFinished starts the next, and the third
 * one's onFinished closes the progress dialog and stops the refresh spinner. Pull-to-refresh and a
 * city id change noticed in onResume both clear the three lists and restart the chain. The root
 * view is kept and reused, so the first load happens once per fragment instance. Taps on the
 * "more" links start StuMoreCourseActivity and then post a section code on the default EventBus.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.adapter.NewCourseAdapter;
import com.student.main.adapter.VideoAdapter;
import com.student.view.SpaceItemDecoration;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CourseFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Created in initView and shown before the first load; it is dismissed only at the end of the
     * request chain.
     */
    private AlertDialog mProgress;
    /**
     * Root view kept across onCreateView calls, so the lists and their contents are reused when
     * the fragment's view is requested again.
     */
    private View view;

    private ImageView mSearch;
    private TextView mTeaMore,mStuMore,mVidMore;
    private RecyclerView mTeaRecyclerView,mStuRecyclerView,mVidRecyclerView;

    private AppService service2;

    private SwipeRefreshLayout swipeLayout;

    /**
     * Each list is shared with its adapter; the load callbacks append to it and then notify, so
     * clearing must happen before a reload or rows would repeat.
     */
    private ArrayList<Course> teaList,stuList,videoList;
    private NewCourseAdapter teaAdapter,stuAdapter;
    private VideoAdapter videoAdapter;

    /**
     * Code of the last "more" section tapped, "0", "1" or "2", posted to the event bus after the
     * list screen starts.
     */
    private String teaType="";
    /**
     * City id used by the first two requests; onResume compares it with StuMainAcitivity.city_id
     * by calling equals on it, so it must not be null.
     */
    private String cityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.course_new_layout, container,false);
            initView(view);

            // Must follow initView, which creates the dialog; getTeaCourseDate then starts the
            // chain that dismisses it.
            mProgress.show();
            getTeaCourseDate();

        } else {
            // A view can have only one parent, and the returned view is added to the container
            // again, so it is detached from its old parent first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        mSearch= (ImageView) view.findViewById(R.id.search);
        mSearch.setOnClickListener(this);

        mTeaMore= (TextView) view.findViewById(R.id.tea_more);
        mTeaMore.setOnClickListener(this);
        mTeaRecyclerView= (RecyclerView) view.findViewById(R.id.tea_recyclerView);
        mStuMore= (TextView) view.findViewById(R.id.stu_more);
        mStuMore.setOnClickListener(this);
        mStuRecyclerView= (RecyclerView) view.findViewById(R.id.stu_recyclerView);
        mVidMore= (TextView) view.findViewById(R.id.video_more);
        mVidMore.setOnClickListener(this);
        mVidRecyclerView= (RecyclerView) view.findViewById(R.id.video_recyclerView);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        service2= AppService.getInstance(getActivity());

        teaList=new ArrayList<>();
        stuList=new ArrayList<>();
        videoList=new ArrayList<>();

        cityId=StuMainAcitivity.city_id;

        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTeaRecyclerView.setLayoutManager(mManager);

        LinearLayoutManager mManager2 = new LinearLayoutManager(getActivity());
        mManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mStuRecyclerView.setLayoutManager(mManager2);

        GridLayoutManager mManager3 = new GridLayoutManager(getActivity(),2);//每行显示2个
        mVidRecyclerView.setLayoutManager(mManager3);
        mVidRecyclerView.addItemDecoration(new SpaceItemDecoration(5));

        teaAdapter=new NewCourseAdapter(getActivity(),R.layout.new_course_list_item,teaList);
        stuAdapter=new NewCourseAdapter(getActivity(),R.layout.new_course_list_item,stuList);
        videoAdapter=new VideoAdapter(getActivity(),R.layout.video_course_list_item_layout,videoList);

        mTeaRecyclerView.setAdapter(teaAdapter);
        mStuRecyclerView.setAdapter(stuAdapter);
        mVidRecyclerView.setAdapter(videoAdapter);

        mProgress= new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");

        teaAdapter.setOnItemClickListener(new NewCourseAdapter.OnRecycleViewItemClickListener ()
        {
            @Override
            public void OnItemClick(View view, int position)
            {
                // position indexes the same teaList the adapter shows, so the id belongs to the
                // tapped row.
                getActivity().startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",teaList.get(position).getId()));
            }
        });
        stuAdapter.setOnItemClickListener(new NewCourseAdapter.OnRecycleViewItemClickListener ()
        {
            @Override
            public void OnItemClick(View view, int position)
            {
                getActivity().startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",stuList.get(position).getId()));
            }
        });
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnRecycleViewItemClickListener()
        {
            @Override
            public void OnItemClick(View view, int position)
            {
                getActivity().startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",videoList.get(position).getId()));
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows disappear at once while new results arrive; the callbacks refill these same
                // list objects.
                teaList.clear();
                stuList.clear();
                videoList.clear();
                teaAdapter.notifyDataSetChanged();
                stuAdapter.notifyDataSetChanged();
                videoAdapter.notifyDataSetChanged();

                getTeaCourseDate();
                // The spinner is hidden right away here; getStuCourseDate3's onFinished hides it
                // again when the chain ends.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * First request of the chain, for the section shown in mTeaRecyclerView; its last argument is
     * "0" and it uses the current cityId.
     */
    private void getTeaCourseDate() {
        service2.getCourses("1", "2", "", "", "", "", "", "", "", "", "createTime", "", cityId, "", "0",
                new ServiceFinished<CourseResults>(getActivity()) {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The next request starts from onFinished rather than onSuccess, so the
                        // chain is driven by completion, not by success.
                        getStuCourseDate2();
                    }

                    @Override
                    public void onSuccess(CourseResults courseResults) {
                        super.onSuccess(courseResults);
                        // Appends without clearing; callers empty teaList before starting the
                        // chain.
                        teaList.addAll(courseResults.getResults());
                        teaAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Same query as getTeaCourseDate except the last argument "1"; results fill stuList, then
     * getStuCourseDate3 follows.
     */
    private void getStuCourseDate2() {
        service2.getCourses("1", "2", "", "", "", "", "", "", "", "", "createTime", "", cityId, "", "1",
                new ServiceFinished<CourseResults>(getActivity()) {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        getStuCourseDate3();
                    }

                    @Override
                    public void onSuccess(CourseResults courseResults) {
                        super.onSuccess(courseResults);
                        stuList.addAll(courseResults.getResults());
                        stuAdapter.notifyDataSetChanged();
                    }
                });
    }

    //视频课程
    private void getStuCourseDate3() {
        // Last request: second argument "4" instead of "2", an empty city id, and last argument
        // "2"; results fill the video grid.
        service2.getCourses("1", "4", "", "", "", "", "", "", "", "", "createTime", "", "", "", "2",
                new ServiceFinished<CourseResults>(getActivity()) {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (mProgress!=null)
                            mProgress.dismiss();

                        // Stops the spinner that onResume turns on for a city change.
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(CourseResults courseResults) {
                        super.onSuccess(courseResults);
                        videoList.addAll(courseResults.getResults());
                        videoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the city changed: set up with id A, then changed to B in the main
        // activity, this resumes with cityId A, stores B and reloads all three sections for B.
        if (!cityId.equals(StuMainAcitivity.city_id)){
            cityId=StuMainAcitivity.city_id;
            // Turned on in code because this reload is not started by a pull gesture.
            swipeLayout.setRefreshing(true);
            teaList.clear();
            stuList.clear();
            videoList.clear();
            teaAdapter.notifyDataSetChanged();
            stuAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
            getTeaCourseDate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search:
                getActivity().startActivity(new Intent(getActivity(),SearchSubjectHistoryAcitvity.class));
                // The course type below is posted for the "more" screens only.
                return;
            case R.id.tea_more:
                // teaType records which section was tapped.
                teaType="0";
                getActivity().startActivity(new Intent(getActivity(),StuMoreCourseActivity.class));
                break;
            case R.id.stu_more:
                teaType="1";
                getActivity().startActivity(new Intent(getActivity(),StuMoreCourseActivity.class));
                break;
            case R.id.video_more:
                teaType="2";
                getActivity().startActivity(new Intent(getActivity(),StuMoreCourseActivity.class));
                break;
        }
        // Runs on the main thread 100 ms after startActivity and posts teaType with tag "str"; the
        // field is read when the Runnable runs, so a second tap within 100 ms sends the newer code
        // for both posts.
        mTeaMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(teaType,"str");
            }
        },100);
    }
}
