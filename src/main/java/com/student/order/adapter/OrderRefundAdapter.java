/*
 * Binds refund-process entries into RecyclerView rows, each showing a time, text, an avatar with a
 * name, and an optional grid of pictures. Rows are inflated from the layout id given to the
 * constructor, and each holder looks up its views once. During binding, the entry's type decides
 * whose avatar and nickname appear. Its image field is parsed from JSON and feeds a PicAdapter for
 * the grid.
 */
package com.student.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.view.MyGridView;
import com.student.CircleImageView;
import com.student.bean.CourseRefundProcess;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单退款流程
 */
public class OrderRefundAdapter extends RecyclerView.Adapter<OrderRefundAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<CourseRefundProcess> mData;
    int ResourceID;

    /**
     * The list is kept by reference, so changes the caller makes to it appear once the adapter is
     * notified. The context must be an Activity, because binding casts it when it builds the
     * picture grid.
     */
    public OrderRefundAdapter(Context context, int myViewId, ArrayList<CourseRefundProcess> arr) {
        mContext = context;
        mData = arr;
        ResourceID = myViewId;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler hoder = new MyViewHoler(v);
        return hoder;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // The numeric time is concatenated with an empty string because stampToDate takes a
        // string.
        holder.time.setText(DateUtil.stampToDate(mData.get(position).getTime() + ""));
        holder.content.setText(mData.get(position).getContent());
        // An empty type and type "0" both show the user attached to the course order, while type
        // "1" shows the user attached to the order's course.
        if (TextUtils.isEmpty(mData.get(position).getType())) {
            NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getCourseOrder().getUser().getHeadImg()));
            holder.name.setText(mData.get(position).getCourseOrder().getUser().getNickname());
        } else if (mData.get(position).getType().equals("0")) {
            NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getCourseOrder().getUser().getHeadImg()));
            holder.name.setText(mData.get(position).getCourseOrder().getUser().getNickname());
        } else if (mData.get(position).getType().equals("1")) {
            NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getCourseOrder().getCourse().getUser().getHeadImg()));
            holder.name.setText(mData.get(position).getCourseOrder().getCourse().getUser().getNickname());
        }
        // A null parse result hides the grid; otherwise a new PicAdapter is built for this row on
        // every bind.
        List imgs = Jsoner.parseObjectAgency(mData.get(position).getImgs(), List.class);
        if (imgs != null) {
            holder.picAdapter = new PicAdapter((Activity) mContext, imgs);
            holder.images.setAdapter(holder.picAdapter);
            holder.images.setVisibility(View.VISIBLE);
        }else {
            holder.images.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {

        private TextView time, content, name;
        private CircleImageView head;
        private MyGridView images;
        private PicAdapter picAdapter;

        public MyViewHoler(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            images = (MyGridView) itemView.findViewById(R.id.images);

        }
    }
}
