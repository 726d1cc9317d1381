/*
 * Renders payment detail records as rows of description, formatted time and signed amount. Each
 * bind reads one PayDetails entry: its time becomes text through DateUtil.stampToDate, and its
 * type decides the sign and color of the money text.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.DateUtil;
import com.student.bean.PayDetails;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.MyViewHoler> {

    Context mContext;
    int ResourceID;
    ArrayList<PayDetails> mData;

    public DetailsAdapter(Context context, int ResourceID, ArrayList<PayDetails> d) {
        mContext = context;
        mData = d;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler holder = new MyViewHoler(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        holder.title.setText(mData.get(position).getContent());
        // The time value is concatenated into a string first, so stampToDate receives its decimal
        // text.
        holder.time.setText(DateUtil.stampToDate("" + mData.get(position).getTime()));
        // Type 0 is shown as income, e.g. money 50 gives "+ 50 元" in the _f9702a color; any other
        // type, including a null one that concatenates to "null", gets a minus sign in edu_333333.
        String type = "" + mData.get(position).getType();
        if (type != null) {
            if (type.equals("0")) {
                holder.money.setText("+ " + mData.get(position).getMoney() + " 元");
                holder.money.setTextColor(mContext.getResources().getColor(R.color._f9702a));
            } else {
                holder.money.setText("- " + mData.get(position).getMoney() + " 元");
                holder.money.setTextColor(mContext.getResources().getColor(R.color.edu_333333));

            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView title, time, money;

        public MyViewHoler(View rootView) {
            super(rootView);
            // The title and time ids come from the com.github.jdsjlzx R class, money from the
            // app's own.
            title = (TextView) rootView.findViewById(com.github.jdsjlzx.R.id.title);
            time = (TextView) rootView.findViewById(com.github.jdsjlzx.R.id.time);
            money = (TextView) rootView.findViewById(R.id.money);
        }
    }


}
