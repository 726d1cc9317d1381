/*
 * Binds course records into rows that show the title, a teaching-mode badge, the price, enrolment
 * and lesson counts, a schedule line, the distance from the signed-in user and a cover image. One
 * adapter-wide listener handles row clicks. onBindViewHolder stores the row position as the view's
 * tag, and onClick reads it back for the registered OnRecycleViewItemClickListener. getCourseCount
 * parses the course's plan JSON to append a count of lessons still ahead. The distance is computed
 * in a task posted to the row's distance view rather than during the bind.
 */
package com.student.main.adapter;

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

public class NewCourseAdapter extends RecyclerView.Adapter<NewCourseAdapter.MyViewHoler> implements View.OnClickListener{
    /**
     * Layout resource inflated for every row.
     */
    int ResourceID;

    Context mContext;
    ArrayList<Course> mData;
    private OnRecycleViewItemClickListener mOnItemClickListener;
    public NewCourseAdapter(Context context, int ResourceID, ArrayList<Course> mData){
        this.mContext = context;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }
    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        // The adapter is installed as the click listener only once, when the view is created. So
        // the position has to come from the tag written at bind time, not from this call.
        view.setOnClickListener(this);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {
        holer.title.setText(mData.get(position).getName());
        // Reset to visible first, because a recycled holder may have been hidden by the final else
        // branch for an unknown teach type.
        holer.teaTypeLayout.setVisibility(View.VISIBLE);
        // Teach types 0, 1 and 2 each get their own background and label. Any other value hides
        // the badge.
        if (mData.get(position).getTeachType() == 0){
            holer.teaTypeLayout.setBackgroundResource(R.drawable.teacher_come_background);
            holer.teaType.setText("老师上门");
        }else if (mData.get(position).getTeachType() == 1){
            holer.teaTypeLayout.setBackgroundResource(R.drawable.student_come_background);
            holer.teaType.setText("学生上门");
        }else  if (mData.get(position).getTeachType() == 2){
            holer.teaTypeLayout.setBackgroundResource(R.drawable.student_come_background);
            holer.teaType.setText("视频课程");
        }else{
            holer.teaTypeLayout.setVisibility(View.GONE);
        }

        String addPlans = mData.get(position).getAddPlans();
        holer.money.setText("" + mData.get(position).getPrice());
        // Joins the current student count, the total lesson count and the suffix from
        // getCourseCount. The suffix is empty when no future lessons are found.
        holer.stuNo.setText("已报名"+mData.get(position).getStudentNumNow()+"人/共"+mData.get(position).getTotal()+"节"+getCourseCount(addPlans));
        // The schedule is written only when all four DateUtil results are non-empty. Otherwise it
        // is cleared, so a recycled row does not keep another course's text. The end time is
        // timesAdd applied to the begin time and the course length.
        if (!TextUtils.isEmpty(DateUtil.getTimeStr(""+mData.get(position).getBegindate())) && !TextUtils.isEmpty(DateUtil.getTimeStr( ""+mData.get(position).getEnddate()))&&
                !TextUtils.isEmpty(DateUtil.times(""+mData.get(position).getBegingTime())) && !TextUtils.isEmpty(DateUtil.timesAdd(""+mData.get(position).getBegingTime(), mData.get(position).getCourseTime()))) {
            holer.time.setText(DateUtil.getTimeStr( ""+mData.get(position).getBegindate()) +" - "+ DateUtil.getTimeStr( ""+mData.get(position).getEnddate()) + " "+
                    DateUtil.times(""+mData.get(position).getBegingTime())+ "-" + DateUtil.timesAdd(""+mData.get(position).getBegingTime(), mData.get(position).getCourseTime()));
        }else{
            holer.time.setText("");
        }
        // Only plan type "0" shows the time block. getPlanType must not return null here.
        if (mData.get(position).getPlanType().equals("0")){
            holer.layout_time.setVisibility(View.VISIBLE);
        }else{
            holer.layout_time.setVisibility(View.GONE);
        }
        final Course course = mData.get(position);
        // A null or "0" latitude or longitude counts as no location. INVISIBLE keeps the view's
        // space, so the row layout does not shift.
        if (course.getLang()==null||course.getLang().equals("0")||course.getLat()==null||course.getLat().equals("0")){
            holer.position.setVisibility(View.INVISIBLE);
        }else {
            holer.position.setVisibility(View.VISIBLE);
            final User currentUser = UserDate.getUserDate(mContext).getUser();
            final TextView distanceView = holer.position;
            // The distance is computed when the posted task runs from the view's message queue.
            // currentUser and course are captured as finals for it.
            holer.position.post(new Runnable() {
                @Override
                public void run() {
                    // Any failure, such as a coordinate that does not parse as a double, is
                    // swallowed and leaves the view's existing text.
                    try {
                        double distance = DistanceUtil.getDistance(Double.parseDouble(currentUser.getLat()),
                                Double.parseDouble(currentUser.getLang()),
                                Double.parseDouble(course.getLat()),
                                Double.parseDouble(course.getLang()));
                        distanceView.setText(DistanceUtil.friendlyDistance(distance));
                    }catch (Exception e){

                    }
                }
            });
        }

        NetImageTools.getInstance().setImage(holer.bgImg, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
        // onClick reads this tag back as the item position.
        holer.itemView.setTag(position);
    }


    /*
     计算未上节课
     */
    private String getCourseCount(String addPlans){
        // Counts plan entries whose beginDate, with ":00" appended and passed to
        // DateUtil.dateToStamp2, lies after the current time. For example, three entries with two
        // in the future give "/2" followed by the fixed suffix. Empty or null input returns "",
        // and so does a count of zero.
        int count = 0;
        if (TextUtils.isEmpty(addPlans)){
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(addPlans);
            for (int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                long beginMill = DateUtil.dateToStamp2(jsonObject.getString("beginDate")+":00");
                if (beginMill - System.currentTimeMillis() > 0){
                    count++;
                }
            }
        } catch (JSONException e) {
            // If the JSON fails partway, the loop stops and the count reached so far is still
            // used.
            e.printStackTrace();
        }
        if (count == 0){
            return "";
        }else{
            return "/"+count+"节未上";
        }




    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.OnItemClick(view,(int)view.getTag());
        }
    }
    /**
     * Registers the receiver of row clicks. Passing null stops click forwarding.
     */
    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Receives the clicked row view and the position stored in its tag.
     */
    public interface OnRecycleViewItemClickListener {
        void OnItemClick(View view , int position);
    }
    class MyViewHoler extends RecyclerView.ViewHolder{
        private ImageView bgImg;
        private TextView time;
        //标题
        private TextView title, position, money, danwei, stuNo, teaType;
        private View layout_time;
        private LinearLayout teaTypeLayout;

        public MyViewHoler(View ItemView){
            super(ItemView);
            teaTypeLayout = (LinearLayout) ItemView.findViewById(R.id.teaType_layout);
            teaType = (TextView) ItemView.findViewById(R.id.teaType);
            bgImg = (ImageView) ItemView.findViewById(R.id.bg_img);
            // time and title are looked up through the com.github.jdsjlzx R class, and the other
            // ids through the app's own R class.
            time = (TextView) ItemView.findViewById(com.github.jdsjlzx.R.id.time);
            title = (TextView) ItemView.findViewById(com.github.jdsjlzx.R.id.title);
            money = (TextView) ItemView.findViewById(R.id.money);
            danwei = (TextView) ItemView.findViewById(R.id.danwei);
            stuNo = (TextView) ItemView.findViewById(R.id.stu_No);
            position = (TextView) ItemView.findViewById(R.id.position);
            layout_time = ItemView.findViewById(R.id.layout_time);
        }

    }

}
