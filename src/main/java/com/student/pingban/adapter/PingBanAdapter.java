/*
 * Renders course cards with several parts. The name is prefixed by an icon for the teaching type,
 * and the price has a per-lesson or total unit. Each card also shows enrolment and lesson counts,
 * a date and time range, an optional distance from the user and a cover image. Row clicks go
 * through one listener created in onCreateViewHolder. It reads the row index from the view's tag,
 * which onBindViewHolder writes on every bind, and passes it to the listener registered with
 * setOnItemClickListener. getCourseCount parses the course's addPlans JSON to count lessons that
 * start in the future.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.VerticalImageSpan;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingBanAdapter extends RecyclerView.Adapter<PingBanAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<Course> mData;
    int ResourceID;

    public PingBanAdapter(Context context, int TextViewResourceId, ArrayList<Course> data) {
        mContext = context;
        mData = data;
        ResourceID = TextViewResourceId;
    }


    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, viewGroup, false);
        MyViewHoler holer = new MyViewHoler(view);
        // The listener is attached once per created view, not on each bind, so the position must
        // come from the tag set at the end of onBindViewHolder; clicks do nothing until a listener
        // is registered.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return holer;
    }

    @Override
    public void onBindViewHolder(final MyViewHoler holer, final int position) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // start and end mark the edges of the placeholder so the image span below covers exactly
        // those characters.
        final int start = spannableStringBuilder.length();
        // 占位文字，由授课方式图标替换
        spannableStringBuilder.append("[abstract]");
        final int end = spannableStringBuilder.length();

        // A null teaching type shows the plain name with no icon. A value of 0 picks teacher_come,
        // 1 picks students_come_to, and any other value picks online_teaching; two spaces then
        // separate the icon from the name.
        if (mData.get(position).getTeachType() != null) {

            VerticalImageSpan span = null;
            if (mData.get(position).getTeachType() == 0) {
                span = new VerticalImageSpan(mContext, R.drawable.teacher_come);
            } else if (mData.get(position).getTeachType() == 1) {
                span = new VerticalImageSpan(mContext, R.drawable.students_come_to);
            } else {
                span = new VerticalImageSpan(mContext, R.drawable.online_teaching);
            }
            spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("  ");
            spannableStringBuilder.append(mData.get(position).getName());
            holer.name.setText(spannableStringBuilder);
        } else {
            holer.name.setText(mData.get(position).getName());
        }


        String planStr = mData.get(position).getAddPlans();
        // Buy type 0 labels the price "元/课时"; any other value labels it "元".
        if (mData.get(position).getBuyType() == 0) {
            holer.textView.setText(" 元/课时");

        } else {
            holer.textView.setText(" 元");

        }
        holer.money.setText("" + mData.get(position).getPrice());
        // For example, 3 enrolled, a total of 10 and 4 future lessons in addPlans give
        // "已报名3人/共10节/4节未上"; with no future lessons the last part is left out.
        holer.student_no.setText("已报名" + mData.get(position).getStudentNumNow() + "人/共" + mData.get(position).getTotal() + "节"+getCourseCount(planStr));
        // Shows the begin and end dates, then a time span from the start time to the start time
        // plus the course's course time, all formatted by DateUtil.
        holer.keNo.setText(DateUtil.getTimeStr("" + mData.get(position).getBegindate()) + " - " + DateUtil.getTimeStr("" + mData.get(position).getEnddate())
                + " " + DateUtil.times("" + mData.get(position).getBegingTime()) + "-" + DateUtil.timesAdd("" + mData.get(position).getBegingTime(), mData.get(position).getCourseTime()));


        final Course course = mData.get(position);
        // Distance is shown only when both course coordinates are non-null and not the string "0".
        // Otherwise the view is set INVISIBLE, which keeps its space in the layout.
        if (course.getLang() != null && !course.getLang().equals("0") && course.getLat() != null && !course.getLat().equals("0")) {
            holer.time.setVisibility(View.VISIBLE);
            final User user = UserDate.getUserDate(mContext).getUser();
            final  TextView distanceView=holer.time;
            // The calculation is posted to the view's message queue. Any failure while parsing,
            // such as a missing user coordinate, is caught and leaves the text unchanged.
            holer.time.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Each point is passed latitude first, then longitude: the
                                        // user's point first, then the course's point.
                                        double distance = DistanceUtil.getDistance(Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()), Double.parseDouble(course.getLat()), Double.parseDouble(course.getLang()));
                                        distanceView.setText(DistanceUtil.friendlyDistance(distance));
                                    } catch (Exception e) {

                                    }

                                }
                            }
            );
        } else {
            holer.time.setVisibility(View.INVISIBLE);
        }

        NetImageTools.getInstance().setImage(holer.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));

        // Stores the adapter position for the shared click listener set up in onCreateViewHolder.
        holer.itemView.setTag(position);

    }



    /**
     * Returns "" for empty input or when no lesson is in the future. Otherwise it returns "/N节未上",
     * where N counts the array entries whose "beginDate", with ":00" appended, converts to a time
     * later than now. A JSON error stops the loop but keeps the count reached so far.
     */
    private String getCourseCount(String planStr) {
        if(TextUtils.isEmpty(planStr)){
            return "";
        }
        int count = 0;
        try {
            JSONArray jsonArray = new JSONArray(planStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                Long longtime = DateUtil.dateToStamp2(object.getString("beginDate") + ":00");
                Long currentTime = System.currentTimeMillis();
                if ((longtime - currentTime) > 0) {
                    count++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (count == 0) {
            return "";
        } else {
            return "/" + count + "节未上";
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only one listener is held; while it is null, row clicks are ignored.
     */
    private OnRecycleViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecycleViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnRecycleViewItemClickListener {
        void OnItemClick(View view, int position);
    }

    class MyViewHoler extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView money;
        private TextView textView;
        private TextView keNo;
        private TextView time;
        private ImageView head;
        private TextView student_no;
        private TextView invite;
        private TextView status;

        public MyViewHoler(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.name);
            money= (TextView) itemView.findViewById(R.id.money);
            textView= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.text);
            keNo= (TextView) itemView.findViewById(R.id.ke_No);
            time= (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.time);
            head= (ImageView) itemView.findViewById(R.id.head);
            student_no= (TextView) itemView.findViewById(R.id.student_no);
            status= (TextView) itemView.findViewById(R.id.status);
            invite= (TextView) itemView.findViewById(R.id.invite);
           }
    }
}
