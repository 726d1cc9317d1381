/*
 * Binds a plain list of strings into rows inflated from the layout id given at construction,
 * setting each string as the row's name text.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.MyViewHoler> {

    Context mContext;
    int ResourceID;
    ArrayList<String> mData;

    public CurriculumAdapter(Context context, int ResourceID, ArrayList<String> d) {
        mContext = context;
        // Keeps the caller's list by reference, so changes the caller makes appear after it
        // notifies the adapter.
        mData = d;
        this.ResourceID = ResourceID;
    }


    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View rootView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler holder = new MyViewHoler(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        holder.name.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the head, name, date and total views once per row so binding does not search the
     * hierarchy again.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView name, date, total;
        private ImageView head;

        public MyViewHoler(View rootView) {
            super(rootView);
            head = (ImageView) rootView.findViewById(R.id.head);
            name = (TextView) rootView.findViewById(R.id.name);
            date = (TextView) rootView.findViewById(R.id.date);
            total = (TextView) rootView.findViewById(R.id.total);

        }
    }


}
