/*
 * Binds system events into rows of an inflated layout: the event's content text, and its time
 * turned into a relative phrase by StringUtils.friendly_time. The list is held by reference, so
 * the rows show whatever the caller has put in it by the next notify.
 */
package com.student.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnelix.android.entity.Event;
import com.solnelix.android.utils.StringUtils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * System message rows: the notice's text and how long ago it came. The caller changes the list
 * and notifies the wrapping adapter.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHoler> {

    Context mContext;
    int ResourceID;
    ArrayList<Event> mData;

    public MessageAdapter(Context context, int ResourceID, ArrayList<Event> d) {
        mContext = context;
        mData = d;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        return new MyViewHoler(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        Event event = mData.get(position);
        holder.content.setText(event.getEvenContent());
        // Shows a relative time rather than the raw value, worded through the adapter's context.
        holder.time.setText(StringUtils.friendly_time(mContext, event.getTime()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the two text views once per holder; a rebind only refills their text.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView content, time;

        public MyViewHoler(View rootView) {
            super(rootView);
            content = (TextView) rootView.findViewById(R.id.content);
            time = (TextView) rootView.findViewById(R.id.time);
        }
    }
}
