/*
 * Binds a list of course plans to rows inflated from the layout given at construction. Each row
 * shows its 1-based number and, when the plan has a begin time, a begin-end range. The course
 * given at construction decides for every row whether the video name and play icon show. The list
 * is held by reference, so a caller that changes it must notify the adapter.
 */
package com.student.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.DateUtil;
import com.student.bean.Course;
import com.student.bean.CourseAP;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 课程安排: the numbered plan of a course, each row with its begin-end time; for a video course
 * (teachType 2) also the episode's video name and a play icon.
 */
public class CourseArrangementAdapter extends RecyclerView.Adapter<CourseArrangementAdapter.MyViewHoler> {

    Context mContext;
    /**
     * Held by reference, not copied.
     */
    ArrayList<CourseAP> mData;
    int ResourceID;
    /**
     * Its teachType sets the video name and icon for all rows alike.
     */
    Course course;

    public CourseArrangementAdapter(Context context, int myViewId, ArrayList<CourseAP> arr, Course course) {
        mContext = context;
        mData = arr;
        ResourceID = myViewId;
        this.course = course;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        return new MyViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        CourseAP plan = mData.get(position);
        // Position 0 shows "1. ".
        holder.number.setText((position + 1) + ". ");
        holder.number.setTextColor(mContext.getResources().getColor(R.color.edu_666666));
        holder.time.setTextColor(mContext.getResources().getColor(R.color.edu_666666));
        // A video episode may have no begin time; its row then shows no time.
        if (plan.getBeginTime() == null) {
            holder.time.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because row views are recycled. A row reused from
            // a plan without a begin time would otherwise stay hidden.
            holder.time.setVisibility(View.VISIBLE);
            // The start is the begin stamp formatted by DateUtil.stampToDate. The end is
            // DateUtil.timesAdd of the same stamp and the plan's course time, both passed as
            // strings.
            holder.time.setText(DateUtil.stampToDate(plan.getBeginTime() + "") + "-" + DateUtil.timesAdd(plan.getBeginTime() + "", plan.getCourseTime()));
        }
        // As with the time, both branches set visibility so a recycled row does not keep the
        // previous course type's state.
        if (course.getTeachType() == 2) {
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setText(plan.getVideoName());
        } else {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {

        private TextView number;
        private TextView time;
        private TextView text;
        private ImageView image;

        public MyViewHoler(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.number);
            time = (TextView) itemView.findViewById(R.id.time);
            text = (TextView) itemView.findViewById(R.id.text);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
