package com.student.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.bean.CourseAP;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * The episode strip of a video course: one cell per episode with its number and video name. The
 * list is held by reference, so callers notify after changing it.
 */
public class VideoCourseAdapter extends RecyclerView.Adapter<VideoCourseAdapter.MyViewHoler> {

    Context mContext;
    ArrayList<CourseAP> mData;
    int ResourceID;

    public VideoCourseAdapter(Context mContext, int ResourceID, ArrayList<CourseAP> mData) {
        this.mContext = mContext;
        // Held by reference, so a caller's change shows only after a notify.
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the one ResourceID layout, which must hold the number and text views.
        return new MyViewHoler(LayoutInflater.from(mContext).inflate(ResourceID, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // Episodes are numbered from 1.
        holder.number.setText("第" + (position + 1) + "集");
        // A null video name shows as empty text.
        holder.text.setText(mData.get(position).getVideoName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView text;

        public MyViewHoler(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.number);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
