/*
 * Displays a list of strings in a RecyclerView, each row inflated from the layout id passed to the
 * constructor and prefixed with its one-based number. The list reference is stored as given, so
 * whoever changes it must call a notify method for the rows to update.
 */
package com.student.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.R;

import java.util.ArrayList;

public class VideoCourseArrangementAdapter extends RecyclerView.Adapter<VideoCourseArrangementAdapter.MyViewHoler> {

    Context mContext;
    ArrayList<String> mData;
    int ResourceID;

    public VideoCourseArrangementAdapter(Context mContext, int ResourceID, ArrayList<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(ResourceID, parent, false);

        MyViewHoler mViewHoler = new MyViewHoler(view);
        return mViewHoler;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // Positions start at zero, so position 0 holding "Intro" shows as "1. Intro".
        int i = position + 1;
        holder.text.setText(i + ". " + mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder{
        private TextView text;

        public MyViewHoler(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id text, or binding fails on a null
            // view.
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
