/*
 * Lists course sessions as numbered RecyclerView rows, each showing a start and end time in a
 * fixed grey colour, with its image and extra text hidden. The row layout comes from the
 * constructor's resource id, and each holder finds its views once.
 */
package com.student.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.DateUtil;
import com.student.bean.CourseAP;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 课程安排
 */
public class SnapshotCourseArrangementAdapter extends RecyclerView.Adapter<SnapshotCourseArrangementAdapter.MyViewHoler>{
    Context mContext;
    ArrayList<CourseAP> mData;
    int ResourceID;


    public SnapshotCourseArrangementAdapter(Context context, int myViewId, ArrayList<CourseAP> arr) {
        mContext=context;
        mData=arr;
        ResourceID=myViewId;
    }


    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler hoder = new MyViewHoler(v);
        return hoder;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // Numbering is one-based from the adapter position, so position 0 shows "1. ".
        holder.number.setText((position+1)+". ");
        // Visibility and colours are set on every bind, so every row, whether new or recycled,
        // ends up in the same state.
        holder.image.setVisibility(View.GONE);
        holder.text.setVisibility(View.GONE);
        holder.number.setTextColor(mContext.getResources().getColor(R.color.edu_666666));
        holder.time.setTextColor(mContext.getResources().getColor(R.color.edu_666666));
        // The start is the begin stamp passed through stampToDate. The end comes from timesAdd
        // applied to the same stamp and the course length, and the two are joined with a hyphen.
        holder.time.setText(DateUtil.stampToDate(mData.get(position).getBeginTime()+"")+"-"+ DateUtil.timesAdd(mData.get(position).getBeginTime()+"",mData.get(position).getCourseTime()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHoler extends RecyclerView.ViewHolder{

        private TextView number;
        private TextView time;
        private TextView text;
        private ImageView image;

        public MyViewHoler(View itemView){
            super(itemView);
            number= (TextView) itemView.findViewById(R.id.number);
            time=(TextView) itemView.findViewById(R.id.time);
            text=(TextView) itemView.findViewById(R.id.text);
            image= (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
