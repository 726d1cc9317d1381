/*
 * Binds a list of courses to RecyclerView rows built from a layout resource the caller passes in,
 * filling each row's image, price, name and subject name from the course at that position. Every
 * row view gets this adapter as its click listener when it is created. Each bind stores the row's
 * current position in the view's tag. A click reads that tag back and passes it to the registered
 * item listener, so the listener learns which course was tapped.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHoler> implements View.OnClickListener {

    Context mContext;
    ArrayList<Course> mData;
    /**
     * Layout inflated for every row; it must contain views with the ids image, title, type and
     * money, because the holder looks each of them up and casts it.
     */
    int ResourceID;
    public VideoAdapter(Context context, int resource, ArrayList<Course> data) {

        this.mContext=context;
        this.mData=data;
        this.ResourceID=resource;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View mView= LayoutInflater.from(mContext).inflate(ResourceID,parent,false);
        // One listener serves all rows; which row was clicked comes only from the tag set in
        // onBindViewHolder.
        mView.setOnClickListener(this);
        return new MyViewHoler(mView);
    }


    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {

        // The tag is reset on every bind so that a recycled view reports its new position, not the
        // one it showed before.
        holer.itemView.setTag(position);
        NetImageTools.getInstance().setImage(holer.image, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
        // Appending an empty string turns the price into text before setText receives it.
        holer.money.setText(mData.get(position).getPrice()+"");
        holer.title.setText(mData.get(position).getName());
        // A course with no subject shows an empty type, so a recycled holder does not keep the
        // type of whatever row it showed before.
        if (mData.get(position).getCourseSubject()==null){
            holer.type.setText("");
            return;
        }
        holer.type.setText(mData.get(position).getCourseSubject().getName());
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so a caller that changes that list must
        // notify the adapter itself.
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder{

        private ImageView image;
        private TextView title;
        private TextView type;
        private TextView money;

        public MyViewHoler(View view) {
            super(view);
            image=(ImageView)view.findViewById(R.id.image);
            title=(TextView)view.findViewById(R.id.title);
            type=(TextView)view.findViewById(R.id.type);
            money=(TextView)view.findViewById(R.id.money);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener!=null){
            // The tag is cast back to int; only row views created by this adapter carry one.
            mOnItemClickListener.OnItemClick(view,(int)view.getTag());
        }
    }
    public interface OnRecycleViewItemClickListener {
        void OnItemClick(View view, int postion);
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnRecycleViewItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
