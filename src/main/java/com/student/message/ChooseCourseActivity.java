/*
 * Lists the user's in-progress courses in a paged, pull-to-refresh list and hands the course
 * picked for sending back to the calling activity as the "course" result extra. A refresh or a
 * resume with isFlash set asks for page 1 and replaces the list, while load-more asks for the next
 * page and appends it. A page shorter than 21 results marks the end, so further load-more calls
 * only tell the view there is no more. Tapping a row opens that course's details screen instead of
 * returning it.
 */
package com.student.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.message.adapter.CurriculumAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 选择课程 并发送课程名片
 */
public class ChooseCourseActivity extends Base {


	/**
	 * One-based page number sent as "p"; load-more raises it, and refresh or resume sets it back
	 * to 1.
	 */
	private int pages = 1;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private CurriculumAdapter curriculumAdapter;
    private ArrayList<Course> list;
    private View view;
    /**
     * Chooses between appending and replacing in onSuccess, and whether a failure must undo the
     * page increment.
     */
    private boolean isLoad;
    /**
     * Set from the size of the last page received, and checked before any load-more request is
     * sent.
     */
    private boolean isNomore;
    private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lrecyclerview_layout);
        // The user id from the "userid" extra is sent with every page request.
        userId = getIntent().getStringExtra("userid");
        initView();
		setActionBarTitle("发送【正在进行中】的课程");
	}

    private void initView(){

        list = new ArrayList<>();
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);

        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        curriculumAdapter = new CurriculumAdapter(this, R.layout.edu_unfinished_course_list_item, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(curriculumAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.stu_line_view, null));

        // The row's send action ends this screen with RESULT_OK, so the caller receives the chosen
        // course in onActivityResult under the key "course".
        curriculumAdapter.showSend(new CurriculumAdapter.SendCourseCallback() {
            @Override
            public void doSend(Course course) {
                Intent intent = new Intent();
                intent.putExtra("course", course);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position indexes the backing list directly to find the course id
                // sent as "Course_id".
                startActivity(new Intent(ChooseCourseActivity.this,StuLiveDateilsActivity.class)
                        .putExtra("Course_id",list.get(position).getId()));
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isLoad makes the next success replace the list rather than append to
                // it.
                isLoad = false;
                pages = 1;
                getCourse();
            }
        });

        //加载更多
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(isNomore){
                    // No request is made once the end is known, so the page number stays where it
                    // is.
                    lRecyclerView.setNoMore(true);
                } else {
                    isLoad = true;
                    // The page number is raised before the request and rolled back if the request
                    // fails.
                    pages += 1;
                    getCourse();
                }
            }
        });

        getCourse();
    }

    private void getCourse(){

        RequestParams params = new RequestParams();
        params.put("userId",userId);
        params.put("p",pages+"");
        // The page size 21 must agree with refreshComplete(21) and with the end check in
        // onSuccess.
        params.put("size","21");
        params.put("classStatus","0");//0:正在进行

        service2.edufindCourses(params, new ServiceFinished<CourseResults>(this) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if(isLoad){
                    // Undoes the increment made in onLoadMore; for example, if page 3 fails, pages
                    // goes back to 2 and the next load-more asks for page 3 again.
                    pages--;
                }
            }

            @Override
            public void onSuccess(CourseResults result) {
                super.onSuccess(result);

                if(isLoad){

                    list.addAll(result.getResults());
                } else {
                    list.clear();
                    list.addAll(result.getResults());
                }

                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
                // For example, a page of 21 courses leaves isNomore false so the next page can be
                // asked for, while a page of 15 sets it to true.
                isNomore = result.getResults().size() < 21;
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Completes the list's refresh state and redraws it here as well as in onSuccess.
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Static flag that other code can set to make this screen reload page 1 the next time it
     * resumes.
     */
    public static boolean isFlash;
    @Override
    public void onResume() {
        super.onResume();

        if(isFlash){

            isLoad = false;
            pages = 1;
            getCourse();
            // Cleared right after the reload starts, so later resumes do not reload again until
            // the flag is set anew.
            isFlash = false;
        }
    }
}
