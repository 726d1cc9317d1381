/*
 * Shows a list of users, each row with a circular avatar loaded from the user's head image and the
 * nickname. The adapter keeps the list it is given, so the caller's changes appear once the
 * adapter is notified; rows have no click handlers.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.NetImageTools;
import com.student.view.CircleImageView;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StudentsAdapter  extends RecyclerView.Adapter<StudentsAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<User> mData;
    int ResourceID;

    public StudentsAdapter(Context context, int TextViewResourceId, ArrayList<User> data) {
        mContext = context;
        mData = data;
        ResourceID = TextViewResourceId;
    }


    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, viewGroup, false);
        MyViewHoler holer = new MyViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(final MyViewHoler holer, final int position) {
        // The head image path is turned into a full address by getRealUrl before loading, and
        // ic_user is passed along with it.
        NetImageTools.getInstance().setImage(holer.head,R.drawable.ic_user,NetImageTools.getRealUrl(mData.get(position).getHeadImg()));
        holer.name.setText(mData.get(position).getNickname());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHoler extends RecyclerView.ViewHolder {

        private CircleImageView head;
        private TextView name;

        public MyViewHoler(View itemView) {
            super(itemView);
            // head is cast to CircleImageView, so the row layout must use that view type for
            // R.id.head.
            head= (CircleImageView) itemView.findViewById(R.id.head);
            name= (TextView) itemView.findViewById(R.id.name);
        }
    }
}
