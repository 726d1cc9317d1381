/*
 * Fetches one course by the intent's "id" and shows it in a header plus two tab pages. onCreate
 * reads the id, builds the pager and tabs, then starts the request. The tabs must already exist
 * when the request starts. On success the header gets its title and image. After 200 ms the course
 * goes on the event bus under the tags "result" and "result2" for the tab pages.
 */
package com.student.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseResult;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * A video course opened from a watch record ("id"): its details and its episodes in two tabs. An
 * episode tap opens VideoCourseDetailsActivity, which checks the purchase and plays.
 */
public class VideoCurriculumActivity extends Base {

    private String course_id;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private TextView textveiw1;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_live_list_datails_layout);
        setActionBarTitle("课程详情");
        // Sent unchanged as the request's "id" parameter.
        course_id = getIntent().getStringExtra("id");
        initView();
        getCourse();
    }

    private void initView() {
        textveiw1 = (TextView) findViewById(R.id.textveiw1);
        // This id comes from the com.github.jdsjlzx resource class, not the app's own R.
        image = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.textview2).setVisibility(View.GONE);
        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        // List order is tab order. Index 0 is the details page and index 1 the arrangement page,
        // and the setText calls below rely on this.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new StuCurriculumDetailsFragment()); // 课程详情
        list.add(new StuCourseArrangementFragment()); // 课程安排
        viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
        // setupWithViewPager builds one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // return tabs only after this call.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0).setText("课程详情");
        tabLayout.getTabAt(1).setText("课程安排");
    }

    private void getCourse() {
        RequestParams params = new RequestParams();
        params.put("id", course_id);
        service2.edufindCourse(params, new ServiceFinished<CourseResult>(this, true, "请等待...") {
            @Override
            public void onSuccess(CourseResult result) {
                super.onSuccess(result);
                final Course course = result.getResults();
                // A video course (teachType 2) gets a fixed label in place of its name.
                textveiw1.setText(course.getTeachType() == 2 ? "视频课程" : course.getName());
                // ic_user is passed as the default image for the course image URL.
                NetImageTools.getInstance().setImage(image, R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
                // The tabs take the course from the event bus once their views exist and have
                // registered, hence the delay.
                textveiw1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same course object goes out under two tags, so a subscriber to
                        // either tag receives it.
                        EventBus.getDefault().post(course, "result");
                        EventBus.getDefault().post(course, "result2");
                    }
                }, 200);
            }
        });
    }
}
