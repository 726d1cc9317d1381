/*
 * Shows course cover images in a RecyclerView and reports taps, with the tapped position, to an
 * optional listener. The adapter itself is the click handler for every row. It is attached once
 * when a row view is created, and each bind refreshes the position stored in the view's tag.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class CourseImgAdapter extends RecyclerView.Adapter<CourseImgAdapter.MyViewHoler> implements View.OnClickListener{

    Context mContext;
    ArrayList<Course> mData;
    int ResourceID;

    //获取点击获取的值
    private OnRecycleViewItemClickListener mOnItemClickListener;

    public CourseImgAdapter(Context mContext, int ResourceID, ArrayList<Course> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup arg0, int arg1) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, arg0, false);
        // Attaching the listener here rather than in onBindViewHolder registers it once per view
        // instead of once per bind.
        v.setOnClickListener(this);
        return new MyViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MyViewHoler myViewHoler, int i) {
        NetImageTools.getInstance().setImage(myViewHoler.image,R.drawable.ic_user,NetImageTools.getRealUrl(mData.get(i).getImg()));
        // The tag must be set on every bind because recycled views move between positions; onClick
        // reads it back, so a view bound to item 4 reports 4.
        myViewHoler.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, taps are ignored.
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.OnItemClick(view,(Integer) view.getTag());
        }
    }

    class MyViewHoler extends RecyclerView.ViewHolder{
        private  ImageView image;
        public MyViewHoler(View view){
            super(view);
            image=(ImageView)view.findViewById(R.id.image);
        }

    }
    public interface OnRecycleViewItemClickListener {
        void OnItemClick(View view, int pos);
    }
    /**
     * A later call replaces the earlier listener; passing null turns reporting off.
     */
    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
