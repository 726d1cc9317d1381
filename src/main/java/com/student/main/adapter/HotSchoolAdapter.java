/*
 * Shows school tiles in a RecyclerView, each with a background drawable and a name. Taps are
 * reported by position to an optional listener. Backgrounds and names come from two parallel lists
 * matched by index. The adapter itself handles every row's click, reading the position from the
 * view's tag.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class HotSchoolAdapter extends RecyclerView.Adapter<HotSchoolAdapter.MyViewHoler> implements View.OnClickListener{

    Context mContext;
    /**
     * Drawable resource IDs used as row backgrounds, paired by index with schools.
     */
    ArrayList<Integer> mData;
    ArrayList<String> schools;

    int ResourceID;

//获取点击获取的值
    private OnRecycleViewItemClickListener mOnItemClickListener;

    public HotSchoolAdapter(Context mContext, int ResourceID, ArrayList<Integer> mData,ArrayList<String> schools) {
        this.mContext = mContext;
        this.mData = mData;

        this.ResourceID = ResourceID;
        this.schools=schools;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup arg0, int arg1) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, arg0, false);
        v.setOnClickListener(this);
        return new MyViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MyViewHoler myViewHoler, int i) {

        myViewHoler.layout.setBackgroundResource(mData.get(i));
        myViewHoler.school_name.setText(schools.get(i));
        // Set on every bind so a recycled row reports its current position in onClick.
        myViewHoler.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        // The count follows schools, so mData must hold at least as many entries, or binding the
        // extra rows throws IndexOutOfBoundsException.
        return schools.size();
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.OnItemClick(view,(Integer) view.getTag());
        }
    }

    public interface OnRecycleViewItemClickListener {
        void OnItemClick(View view, int pos);
    }
    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MyViewHoler extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private TextView school_name;


        public MyViewHoler(View view){
            super(view);
            layout=(LinearLayout) view.findViewById(R.id.layout);
            school_name=(TextView)view.findViewById(R.id.school_name);
        }
    }

}
