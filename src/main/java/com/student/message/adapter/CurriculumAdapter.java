/*
 * Binds a list of courses into rows of an inflated layout, each showing the course picture, its
 * name and its price after the yuan sign. The send button stays hidden until showSend stores a
 * callback. The rebind that showSend then triggers reveals the button on every row, and a tap
 * passes that row's course to the callback. The list is held by reference, so the caller changes
 * it and then notifies the adapter.
 */
package com.student.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * Courses to send as a card in a letter: picture, name and price, and a send button that hands
 * the row's course to the callback set with showSend.
 */
public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.MyViewHoler> {

    public interface SendCourseCallback {
        void doSend(Course course);
    }

    /**
     * The context used to inflate rows, and the layout resource each row is inflated from; both
     * come from the constructor.
     */
    Context mContext;
    int ResourceID;
    ArrayList<Course> mData;
    private SendCourseCallback sendCallback;

    public CurriculumAdapter(Context context, int ResourceID, ArrayList<Course> d) {
        mContext = context;
        mData = d;
        this.ResourceID = ResourceID;
    }

    /** Shows each row's send button; a tap on it gives the row's course to the callback. */
    public void showSend(SendCourseCallback callback) {
        sendCallback = callback;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        return new MyViewHoler(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // Final so that the click listener below captures the course at this position, not
        // whatever a recycled holder shows later.
        final Course course = mData.get(position);
        holder.name.setText(course.getName());
        holder.price.setText("￥" + course.getPrice());
        // The placeholder drawable shows until the network picture for the course's image path has
        // loaded.
        NetImageTools.getInstance().setImage(holder.image, R.drawable.qz_icon_default_photo,
                NetImageTools.getRealUrl(course.getImg()));
        // Visibility is set on every bind because holders are recycled and must not keep the state
        // from an earlier row.
        holder.send.setVisibility(sendCallback == null ? View.GONE : View.VISIBLE);
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCallback.doSend(course);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the four row views once per holder, so each bind only sets their contents.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name, price, send;

        public MyViewHoler(View rootView) {
            super(rootView);
            image = (ImageView) rootView.findViewById(R.id.image);
            name = (TextView) rootView.findViewById(R.id.name);
            price = (TextView) rootView.findViewById(R.id.price);
            send = (TextView) rootView.findViewById(R.id.send);
        }
    }
}
