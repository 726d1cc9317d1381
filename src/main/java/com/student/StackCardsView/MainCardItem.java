/*
 * Fills a card layout from one Course and makes a tap open the course details screen. getView
 * reuses convertView when one is given and otherwise inflates main_card_item. It then sets the
 * image, texts, badge and click listener on every call, so a reused view keeps nothing from its
 * previous course.
 */
package com.student.StackCardsView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.live.StuLiveDateilsActivity;
import com.zilunwangluo.education.student.R;

/**
 * A course card of the home screen: picture, name, price, teaching type and teacher; a tap opens
 * the course.
 */
public class MainCardItem extends BaseCardItem {

    private final Context context;
    private final Course course;

    public MainCardItem(Context context, Course course) {
        this.context = context;
        this.course = course;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.main_card_item, parent, false);
        // The course's img value is resolved to a full URL, and ic_user is the drawable passed
        // alongside it.
        NetImageTools.getInstance().setImage((ImageView) view.findViewById(R.id.image), R.drawable.ic_user,
                NetImageTools.getRealUrl(course.getImg()));
        ((TextView) view.findViewById(R.id.title)).setText(course.getName());
        ((TextView) view.findViewById(R.id.money)).setText("¥" + course.getPrice());
        ((TextView) view.findViewById(R.id.name)).setText(course.getUser() == null ? "" : course.getUser().getNickname());
        // The same badges as the course lists (NewCourseAdapter).
        View typeLayout = view.findViewById(R.id.teaType_layout);
        TextView type = (TextView) view.findViewById(R.id.teaType);
        // The badge is made visible first because a reused view may still have it hidden from a
        // course of unknown type.
        typeLayout.setVisibility(View.VISIBLE);
        // A null teachType maps to -1 so unboxing cannot throw. That value, and any value other
        // than 0, 1 or 2, reaches the last branch and hides the badge.
        int teachType = course.getTeachType() == null ? -1 : course.getTeachType();
        if (teachType == 0) {
            typeLayout.setBackgroundResource(R.drawable.teacher_come_background);
            type.setText("老师上门");
        } else if (teachType == 1) {
            typeLayout.setBackgroundResource(R.drawable.student_come_background);
            type.setText("学生上门");
        } else if (teachType == 2) {
            // Video courses share the student-visit background and differ only in their text.
            typeLayout.setBackgroundResource(R.drawable.student_come_background);
            type.setText("视频课程");
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        // The new listener replaces any listener left on a reused view, so a tap opens this item's
        // course.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id is passed under the extra key "Course_id".
                context.startActivity(new Intent(context, StuLiveDateilsActivity.class).putExtra("Course_id", course.getId()));
            }
        });
        return view;
    }
}
