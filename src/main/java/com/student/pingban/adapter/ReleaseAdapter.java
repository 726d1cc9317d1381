/*
 * Shows published course shares: the subject name, the title, the price or a negotiable-price
 * label, a date range with a time slot, and the publisher's avatar and nickname. It also shows the
 * address and the creation time. Only binding happens here; rows have no click handling.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.CourseShare;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<CourseShare> mData;
    int ResourceID;

    public ReleaseAdapter(Context context, int TextViewResourceId,ArrayList<CourseShare> data) {
        mContext = context;
        mData = data;
        ResourceID = TextViewResourceId;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, viewGroup,false);
        MyViewHoler holer = new MyViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {
        // getCourseSubject() and getUser() are called on without checks, so every item must carry
        // a subject and a user.
        holer.icon.setText(""+mData.get(position).getCourseSubject().getName());
        holer.title.setText(mData.get(position).getName());
        // A price that prints as "0" shows "价格面议" instead of a number and hides the fuhao view.
        if((""+mData.get(position).getPrice()).equals("0")){
            holer.fuhao.setVisibility(View.GONE);
            holer.money.setText("价格面议");
        }else{
            holer.money.setText(""+mData.get(position).getPrice());
        }

        // The slot runs from the begin time to timesAdd of the begin time with a fixed 1, whereas
        // PingBanAdapter passes each course's own course time.
        holer.time.setText(DateUtil.stampToDateM(""+mData.get(position).getBeginDate())+" - "+DateUtil.stampToDateM(""+mData.get(position).getEndDate())+" | "+DateUtil.times(""+mData.get(position).getBeginTime())+" - "
                        + DateUtil.timesAdd(""+mData.get(position).getBeginTime(), 1));

        NetImageTools.getInstance().setImage(holer.head,R.drawable.ic_user,NetImageTools.getRealUrl(mData.get(position).getUser().getHeadImg()));
        holer.name.setText(mData.get(position).getUser().getNickname());
        String address = mData.get(position).getAddress();
        // The address is followed by " | " as a separator; the creation time is formatted with
        // stampToDate into time2.
        holer.address.setText(address + " | ");
        holer.time2.setText(DateUtil.stampToDate("" + mData.get(position).getCreateTime()));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHoler extends RecyclerView.ViewHolder {

        private   TextView icon;
        private   TextView fuhao;
        private   TextView money;
        private   TextView time;
        private   TextView title;
        private TextView address;
        private TextView time2;
        private TextView name;
        private  ImageView head;

        public MyViewHoler(View itemView) {
            super(itemView);
            icon= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.icon);
            title= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.title);
            fuhao= (TextView) itemView.findViewById(R.id.fuhao);
            money= (TextView) itemView.findViewById(R.id.money);
            time= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.time);
            head= (ImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            address= (TextView) itemView.findViewById(R.id.address);
            time2= (TextView) itemView.findViewById(R.id.time2);
        }
    }
}
