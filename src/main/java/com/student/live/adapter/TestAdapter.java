package com.student.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One plain row per item, binding nothing: gives a list whose content is its header view a row to
 * show under it.
 */
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHoler> {

    Context mContext;
    ArrayList<String> mData;
    int ResourceID;

    public TestAdapter(Context mContext, int ResourceID, ArrayList<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHoler(LayoutInflater.from(mContext).inflate(ResourceID, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is the list size. The strings themselves are never read.
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {

        public MyViewHoler(View itemView) {
            super(itemView);
        }
    }
}
