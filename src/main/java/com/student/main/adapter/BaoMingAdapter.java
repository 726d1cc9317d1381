/*
 * Shows courses in a RecyclerView, one row per Course in the list passed in. Binding builds the
 * title from an inline icon, chosen by teaching type, followed by the name. It then loads the
 * cover image, writes a lesson-count line from the class status and the plan JSON, and formats a
 * date range with a daily time window. getCourseCount parses the plan JSON and counts the lessons
 * that start after the current clock time.
 */
package com.student.main.adapter;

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

import com.solnelix.android.utils.NetImageTools;
import com.student.DateUtil;
import com.student.VerticalImageSpan;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoMingAdapter extends RecyclerView.Adapter<BaoMingAdapter.MyViewHoler> {

    Context mContext;
    ArrayList<Course> mData;
    /**
     * Layout resource inflated for every row.
     */
    int ResourceID;

    public BaoMingAdapter(Context mContext, int ResourceID, ArrayList<Course> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup arg0, int arg1) {
        View v = LayoutInflater.from(mContext).inflate(ResourceID, arg0, false);
        return new MyViewHoler(v);
    }

    @Override
    public void onBindViewHolder(MyViewHoler myViewHoler, int i) {
        // The builder is new, so first is always 0. end is moved to the placeholder's length so
        // the image span covers exactly the placeholder text and replaces it on screen.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        int first = sp.length();
        int end = sp.length();

        // Types 0 and 1 pick their own icons; every other value falls through to the
        // online-teaching icon.
        if (mData.get(i).getTeachType() == 0) {
            sp.append("[abstract]");
            end = sp.length();// 设置图片占位符
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mContext, R.drawable.teacher_come);
            sp.setSpan(verticalImageSpan, first, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mData.get(i).getTeachType() == 1) {
            sp.append("[abstract]");
            end = sp.length();// 设置图片占位符
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mContext, R.drawable.students_come_to);
            sp.setSpan(verticalImageSpan, first, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sp.append("[abstract]");
            end = sp.length();// 设置图片占位符
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mContext, R.drawable.online_teaching);
            sp.setSpan(verticalImageSpan, first, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Two spaces separate the icon from the name, which carries no span.
        sp.append("  ");
        sp.append(mData.get(i).getName());
        myViewHoler.name.setText(sp);

        NetImageTools.getInstance().setImage(myViewHoler.image, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(i).getImg()));

        String addPlans = mData.get(i).getAddPlans();
        // Statuses 0 and 1 produce the same text, for example 共12节/3节未上 when three lessons are
        // still ahead. Status 2 shows the completed label, and any other value sets nothing on
        // this row.
        if (mData.get(i).getClassStatus() == 0) {
            myViewHoler.keNo.setText("共" + mData.get(i).getTotal() + "节" + getCourseCount(addPlans));
        } else if (mData.get(i).getClassStatus() == 1) {
            myViewHoler.keNo.setText("共" + mData.get(i).getTotal() + "节" + getCourseCount(addPlans));
        } else if (mData.get(i).getClassStatus() == 2) {
            myViewHoler.keNo.setText("已完成");
        }

        myViewHoler.money.setText(mData.get(i).getPrice() + "");
        // Reads as begin date - end date, then the start time and the start time advanced by the
        // course duration. Each part is formatted by DateUtil from the raw value turned into a
        // string.
        myViewHoler.time.setText(DateUtil.getTimeStr(mData.get(i).getBegindate()+"") + " - " + DateUtil.getTimeStr(mData.get(i).getEnddate()+"")+" "+DateUtil.times(mData.get(i).getBegingTime() + "")+"-"+DateUtil.timesAdd(mData.get(i).getBegingTime() + "",mData.get(i).getCourseTime()));
    }

    /**
     * Returns a suffix such as /3节未上, or an empty string in three cases: the plans are empty, no
     * lesson lies in the future, or parsing fails before any lesson was counted.
     */
    private String getCourseCount(String addPlans) {
        if (TextUtils.isEmpty(addPlans)) {
            return "";
        }
        // Counts the planned lessons that have not started yet
        int re = 0;
        try {
            JSONArray jsonArray = new JSONArray(addPlans);
            for (int j=0;j<jsonArray.length();j++) {
                // Each array element must be an object holding a beginDate string. ":00" is
                // appended to it before it is converted to a millisecond timestamp.
                JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                String s = jsonObject.getString("beginDate");

                long ss = com.solnelix.android.utils.DateUtil.dateToStamp2(s+ ":00");
                long now = System.currentTimeMillis();

                long dif = ss - now;
                // Only lessons strictly after the current time count; one starting exactly now is
                // not counted.
                if(dif >0){
                    re++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(re == 0){
            return "";
        }
        return "/"+re+"节未上";
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView text;
        private TextView money;
        private TextView keNo;
        private TextView time;
        private TextView type;

        public MyViewHoler(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.type);
            name = (TextView) view.findViewById(R.id.name);
            text = (TextView) view.findViewById(R.id.text);
            money = (TextView) view.findViewById(R.id.money);
            keNo = (TextView) view.findViewById(R.id.ke_No);
            time = (TextView) view.findViewById(R.id.time);
            image = (ImageView) view.findViewById(R.id.head);
        }

    }

}
