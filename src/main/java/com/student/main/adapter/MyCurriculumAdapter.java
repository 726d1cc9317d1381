/*
 * Shows each Course from the given list as an image in a RecyclerView. The image loads from the
 * course's image URL, with the default user drawable as placeholder. Tapping it opens the course
 * detail screen.
 */
package com.student.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.live.StuLiveDateilsActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class MyCurriculumAdapter extends RecyclerView.Adapter<MyCurriculumAdapter.MyViewHoler> {


    Context mContext;
    ArrayList<Course> mData;
    int ResourceID;

    public MyCurriculumAdapter(Context mContext, int ResourceID, ArrayList<Course> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Passing the parent with attachToRoot false lets the row take its layout parameters from
        // the RecyclerView, which then attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(ResourceID, arg0, false);
        return new MyViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MyViewHoler myViewHoler, final int position) {
        // The listener is rebuilt on every bind, so a recycled row opens the course at its current
        // position. The detail screen gets the course's user under "user" and its ID under
        // "Course_id".
        myViewHoler.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,StuLiveDateilsActivity.class)
                        .putExtra("user",mData.get(position).getUser())
                        .putExtra("Course_id",mData.get(position).getId()));
            }
        });
        NetImageTools.getInstance().setImage(myViewHoler.image,R.drawable.ic_user,NetImageTools.getRealUrl(mData.get(position).getImg()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {
        private ImageView image;

        public MyViewHoler(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
        }

    }
}
