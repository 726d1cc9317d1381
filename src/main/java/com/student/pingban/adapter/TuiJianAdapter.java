/*
 * Binds a list of Course objects into RecyclerView rows. Each row shows a teaching-type badge, the
 * name, the price and its unit, enrolment and remaining-lesson counts, an optional date/time
 * range, the distance from the logged-in user and an image. Every row's root view uses this
 * adapter as its click listener. onBindViewHolder stores the bound position as the view's tag, and
 * onClick reads it back and reports it to the listener set through setOnItemClickListener. The
 * remaining-lesson suffix comes from getCourseCount, which parses the course's addPlans JSON.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.bean.Course;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.MyViewHoler> implements View.OnClickListener {
    Context mContext;
    ArrayList<Course> mData;
    int ResourceID; // 每个view的layoutid

    public TuiJianAdapter(Context context, int ResourceID, ArrayList<Course> data) {
        this.mContext = context;
        this.mData = data;
        this.ResourceID = ResourceID;
    }

    /**
     * Null until setOnItemClickListener is called; while it is null, onClick does nothing.
     */
    private OnRecycleViewItemClickListener mOnItemClickListener;

    /**
     * Inflates ResourceID without attaching it, since RecyclerView attaches the row itself, and
     * makes this adapter the row's click listener, so all rows share one onClick.
     */
    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        view.setOnClickListener(this);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        // Reset to visible first, because a recycled holder may still be GONE from an earlier row
        // with an unknown teach type.
        holder.teaTypeLayout.setVisibility(View.VISIBLE);
        if( mData.get(position).getTeachType()==0){
//老师上门
            holder.teaType.setText("老师上门");
            holder.teaTypeLayout.setBackgroundResource(R.drawable.teacher_come_background);
        }else  if( mData.get(position).getTeachType() == 1){
//学生上门
            holder.teaType.setText("学生上门");
            holder.teaTypeLayout.setBackgroundResource(R.drawable.student_come_background);
        }else if(  mData.get(position).getTeachType() == 3){
            //拼班买课
                 holder.teaType.setText("拼班课程");
                 holder.teaTypeLayout.setBackgroundResource(R.drawable.student_come_background);
        }else if(mData.get(position).getTeachType() == 2){
            //视频买课
            holder.teaType.setText("视频课程");
            holder.teaTypeLayout.setBackgroundResource(R.drawable.student_come_background);
        } else{
            holder.teaTypeLayout.setVisibility(View.GONE);
        }
        holder.name.setText(mData.get(position).getName());
        String addPlans = mData.get(position).getAddPlans();
        // buyType 0 shows the price per lesson hour; any other value shows it as a flat amount.
        if(mData.get(position).getBuyType() == 0){
            holder.textView.setText(" 元/课时");
        }else{
            holder.textView.setText(" 元");
        }
        holder.money.setText(mData.get(position).getPrice() + "");
        // Example: 3 enrolled, total 10 and two future plan entries gives 已报名3人/共10节/2节未上. With no
        // future entries the suffix is empty.
        holder.student_no.setText("已报名" + mData.get(position).getStudentNumNow() + "人/共" + mData.get(position).getTotal() + "节" + getCourseCount(addPlans));
        // If any of the four formatted parts comes back empty, the whole range is blanked rather
        // than shown partly. The parts are begin date, end date, start time, and start time plus
        // course length.
        if(TextUtils.isEmpty(DateUtil.getTimeStr(mData.get(position).getBegindate() + "")) || TextUtils.isEmpty(DateUtil.getTimeStr(mData.get(position).getEnddate() + ""))
                || TextUtils.isEmpty(DateUtil.times(mData.get(position).getBegingTime() + "")) || TextUtils.isEmpty(DateUtil.timesAdd(mData.get(position).getBegingTime() + "", mData.get(position).getCourseTime()))){
            holder.keNo.setText("");
        }else {
            holder.keNo.setText(DateUtil.getTimeStr(mData.get(position).getBegindate() + "") + " - " + DateUtil.getTimeStr(mData.get(position).getEnddate() + "") + " " +
                    DateUtil.times(mData.get(position).getBegingTime() + "") + "-" + DateUtil.timesAdd(mData.get(position).getBegingTime() + "", mData.get(position).getCourseTime().intValue()));
        }
        // The range row is shown only for planType "0"; other plan types hide it even though its
        // text was set above.
        if (  mData.get(position).getPlanType().equals("0")){
            holder.keNo.setVisibility(View.VISIBLE);
        }else{
            holder.keNo.setVisibility(View.GONE);
        }
        final Course course = mData.get(position);
        // Missing or "0" coordinates on the course mean there is no location. INVISIBLE keeps the
        // view's space, so the row layout does not shift.
        if(course.getLang() == null || course.getLang().equals("0") || course.getLat() == null || course.getLat().equals("0")){
          holder.time.setVisibility(View.INVISIBLE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            final User user = UserDate.getUserDate(mContext).getUser();
            final TextView timeText = holder.time;
            // The distance is computed in a task posted to the view, so it runs after this bind
            // returns. It uses the user's coordinates from UserDate and the course's, passed in
            // lat, lang order.
            holder.time.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        double distances = DistanceUtil.getDistance(Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()), Double.parseDouble(course.getLat()), Double.parseDouble(course.getLang()));
                        String s = DistanceUtil.friendlyDistance(distances);
                        timeText.setText(s);
                    }catch (Exception e){
                  // Any failure, such as a user coordinate that cannot be parsed, hides the
                  // distance instead of showing text.
                  holder.time.setVisibility(View.INVISIBLE);
                    }

                }
            });

        }
        // Loads the course image from its resolved URL, passing ic_user as the default drawable.
        NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
        // The tag is rewritten on every bind, so onClick reports the position this holder was last
        // bound to.
        holder.itemView.setTag(position);
    }


    /**
     * Counts addPlans entries whose beginDate, with ":00" appended and converted by
     * DateUtil.dateToStamp2, is later than now, and returns "/N节未上". It returns "" when the input
     * is empty or no entry lies in the future. A JSONException is logged and stops the loop, but
     * entries already counted are still reported.
     */
    private String getCourseCount(String all){
        if(TextUtils.isEmpty(all)) return "";
        JSONArray allJson = null;
        int count = 0;
        try {
            allJson = new JSONArray(all);
            for(int i=0;i<allJson.length();i++){
                JSONObject date = (JSONObject) allJson.get(i);
                long beginDate = DateUtil.dateToStamp2(date.getString("beginDate") + ":00");
                if((beginDate - System.currentTimeMillis())>0){
                    count++ ;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(count == 0) return "";
        return "/" + count + "节未上";
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView money;
        private TextView name;
        private TextView textView;
        private TextView keNo;
        private TextView time;
        private TextView teaType;
        private LinearLayout teaTypeLayout;
        private ImageView head;
        private TextView student_no;

        public MyViewHoler(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            money = (TextView) itemView.findViewById(R.id.money);
            // The text and time ids are taken from com.github.jdsjlzx.R rather than the app's R.
            textView = (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.text);
            keNo = (TextView) itemView.findViewById(R.id.ke_No);
             time = (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.time);
             head = (ImageView) itemView.findViewById(R.id.head);
             student_no = (TextView) itemView.findViewById(R.id.student_no);
            teaTypeLayout = (LinearLayout) itemView.findViewById(R.id.teaType_layout);
            teaType = (TextView) itemView.findViewById(R.id.teaType);
        }


    }

    /**
     * Reads back the position that onBindViewHolder stored as the row's tag and forwards it with
     * the clicked view.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {

                 mOnItemClickListener.OnItemClick(v, (Integer) v.getTag());
        }
    }


    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * recycleView的点击事件
     */

    public interface OnRecycleViewItemClickListener {
        /**
         * postion is the adapter position taken from the clicked row's tag.
         */
        void OnItemClick(View view, int postion);
    }
}
