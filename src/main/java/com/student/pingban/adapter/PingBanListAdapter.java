/*
 * Lists open group classes, each row showing an image, the name, the price and the seats left. The
 * join button on each row opens StuLiveDateilsActivity with that course's id under the "Course_id"
 * extra. The adapter keeps the caller's list and reads every value at bind time.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.live.StuLiveDateilsActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 拼班列表
 */
public class PingBanListAdapter extends RecyclerView.Adapter<PingBanListAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<Course> mData;
    int ResourceID;

    public PingBanListAdapter(Context context, int TextViewResourceId, ArrayList<Course> data) {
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
    public void onBindViewHolder(MyViewHoler holer, final int position) {
        // The old price view is hidden on every bind, although its text is still filled in below.
        holer.oldMoney.setVisibility(View.GONE);
        NetImageTools.getInstance().setImage(holer.image,R.drawable.ic_user,NetImageTools.getRealUrl(mData.get(position).getImg()));
        // Seats left are the maximum minus current enrolment; for example, a maximum of 6 with 4
        // enrolled gives "6人拼班课,还剩2个名额".
        holer.count.setText(mData.get(position).getStudentNumMax()+"人拼班课,还剩"+(mData.get(position).getStudentNumMax() - mData.get(position).getStudentNumNow()) +"个名额");
        holer.title.setText(mData.get(position).getName());
        holer.money.setText(""+mData.get(position).getPrice());
        holer.oldMoney.setText(""+mData.get(position).getOldPrice());
        holer.goPingban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the details screen from the context given to the constructor, using the
                // position captured at bind time to look up the course id when clicked.
                mContext.startActivity(new Intent(mContext,StuLiveDateilsActivity.class).putExtra("Course_id",mData.get(position).getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHoler extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView count;
        private TextView money;
        private TextView oldMoney;
        private TextView goPingban;

        public MyViewHoler(View itemView) {
            super(itemView);
            // image and title come from the library's R, while count, money, old_money and
            // go_pingban come from the app's R.
            image= (ImageView) itemView.findViewById(com.github.jdsjlzx.R.id.image);
            count= (TextView) itemView.findViewById(R.id.count);
            title= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.title);
            money= (TextView) itemView.findViewById(R.id.money);
            oldMoney= (TextView) itemView.findViewById(R.id.old_money);
            goPingban= (TextView) itemView.findViewById(R.id.go_pingban);
        }
    }
}
