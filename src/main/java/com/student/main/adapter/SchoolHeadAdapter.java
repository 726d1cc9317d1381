/*
 * Displays a list of strings, one per row. Each row is inflated from the layout resource given to
 * the constructor, and its string is written into the view with id text.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.R;

import java.util.ArrayList;

public class SchoolHeadAdapter extends RecyclerView.Adapter<SchoolHeadAdapter.MyViewHoler>{
    int ResourceID;

    Context mContext;
    ArrayList<String> mData;
    public SchoolHeadAdapter(Context context, int ResourceID, ArrayList<String> mData){
        this.mContext = context;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }
    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {
        // Rows are bound straight from mData, so the list should not change without notifying the
        // adapter.
        holer.text.setText(mData.get(position));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
    class MyViewHoler extends RecyclerView.ViewHolder{
        private TextView text;
        public MyViewHoler(View ItemView){
            super(ItemView);
            // The id is resolved through the com.github.jdsjlzx R class imported above, so the row
            // layout must contain a view with that id.
            text = (TextView) ItemView.findViewById(R.id.text);
        }
    }
}
