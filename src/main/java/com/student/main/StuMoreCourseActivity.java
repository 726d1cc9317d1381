package com.student.main;

import android.os.Bundle;

import com.solnelix.android.ui.activity.BaseTop;
import com.zilunwangluo.education.student.R;

/**
 * More courses: one StuSearchKCFragment, which brings its own back and search header. Its layout
 * holds the page as a fragment tag, so the page is registered for the course type that
 * CourseFragment posts ("str") right after opening this screen.
 */
public class StuMoreCourseActivity extends BaseTop {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Inflating the layout creates the page, so it is registered before CourseFragment posts.
        setContentView(R.layout.stu_more_course_layout);
    }
}
