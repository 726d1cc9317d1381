/*
 * Lists teachers as User records, each row showing an avatar, the name with a gender icon, the
 * subject, a star-level badge, real-name and education badges and years of teaching. When the
 * teacher has coordinates, the row also shows the distance from the signed-in user. That distance
 * is computed in a task posted to the distance view, using the signed-in user read from UserDate.
 */
package com.student.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 讲师列表适配器
 */

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.MyViewHoler>{
    /**
     * Layout resource inflated for each row.
     */
    int ResourceID;

    Context mContext;
    ArrayList<User> mData;
    public TeacherAdapter(Context context, int ResourceID, ArrayList<User> mData){
        this.mContext = context;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }
    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, final int position) {
        holer.name.setText(mData.get(position).getUsername());
        NetImageTools.getInstance().setImage(holer.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getHeadImg()));
        //名字右侧性别图标
        Drawable drawable;
        // Gender "0" gets the man icon and any other value gets the woman icon. getGender must not
        // return null.
        if (mData.get(position).getGender().equals("0")){
            drawable = mContext.getResources().getDrawable(R.drawable.gender_man);
        }else {
            drawable = mContext.getResources().getDrawable(R.drawable.gender_woman);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. Without this, the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The gender icon goes to the right of the name.
        holer.name.setCompoundDrawables(null, null, drawable, null);

        holer.subject.setText(mData.get(position).getTaughtsubject());
        //几星级教师
        holer.textView1.setVisibility(View.VISIBLE);
        // getEvaluate picks the badge text: [3, 4) is three-star, [4, 4.5) is four-star, and 4.5
        // or more is five-star. Anything below 3 hides the badge. For example, 4.2 gives four-star
        // and 2.9 hides it.
        if (mData.get(position).getEvaluate() >= 3 && mData.get(position).getEvaluate() < 4 ){
            holer.textView1.setText("三星级教师");
        }else if (mData.get(position).getEvaluate() >= 4 && mData.get(position).getEvaluate() < 4.5 ){
            holer.textView1.setText("四星级教师");
        }else if (mData.get(position).getEvaluate() >= 4.5 ){
            holer.textView1.setText("五星级教师");
        }else {
            holer.textView1.setVisibility(View.GONE);
        }
        //实名认证
        if (mData.get(position).getAutonympass() == 2){
            // Only an autonympass value of 2 shows the real-name badge.
            holer.textView2.setText("实名认证");
            holer.textView2.setVisibility(View.VISIBLE);
        }else{
            holer.textView2.setVisibility(View.GONE);
        }
        //学历认证
        if (mData.get(position).getEducationpass() == 2){
            // The education badge shows the record text and needs both an educationpass value of 2
            // and a non-empty record.
            if (!TextUtils.isEmpty(mData.get(position).getRecord())){
                holer.textView3.setText(mData.get(position).getRecord());
                holer.textView3.setVisibility(View.VISIBLE);
            }
        }else {
            holer.textView3.setVisibility(View.GONE);
        }


        // Years of teaching, followed by a fixed suffix.
        holer.textView.setText(mData.get(position).getSchoolage()+"年教龄");
        final User user = mData.get(position);
        // A null or "0" latitude or longitude counts as no location. INVISIBLE keeps the row
        // layout from shifting.
        if (user.getLang()==null||user.getLang().equals("0")||user.getLat()==null||user.getLat().equals("0")){
            holer.tvDistance.setVisibility(View.INVISIBLE);
        }else {
            holer.tvDistance.setVisibility(View.VISIBLE);
            final User currentUser = UserDate.getUserDate(mContext).getUser();
            final TextView distanceView = holer.tvDistance;
            // Posting defers the calculation to the view's message queue. The signed-in user and
            // this teacher are captured as finals for it.
            holer.tvDistance.post(new Runnable() {
                @Override
                public void run() {
                    // A coordinate that fails to parse, or any other exception, is swallowed and
                    // leaves the view's previous text.
                    try {
                        double distance = DistanceUtil.getDistance(Double.parseDouble(currentUser.getLat()),
                                Double.parseDouble(currentUser.getLang()),
                                Double.parseDouble(user.getLat()),
                                Double.parseDouble(user.getLang()));
                        distanceView.setText(DistanceUtil.friendlyDistance(distance));
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    class MyViewHoler extends RecyclerView.ViewHolder{
        //头像
        private ImageView head;
        private TextView name, tvDistance, textView, textView1, textView2, textView3, subject;
        private LinearLayout typeLayout;

        public MyViewHoler(View ItemView){
            super(ItemView);
            head = (ImageView) ItemView.findViewById(R.id.head);
            name = (TextView) ItemView.findViewById(R.id.name);
            tvDistance = (TextView) ItemView.findViewById(R.id.distance);
            typeLayout = (LinearLayout) ItemView.findViewById(R.id.type_layout);
            // textView is looked up through the com.qiniu R class, and the other ids through the
            // app's own R class.
            textView = (TextView) ItemView.findViewById(com.qiniu.R.id.textView);
            textView1 = (TextView) ItemView.findViewById(R.id.textView1);
            textView2= (TextView) ItemView.findViewById(R.id.textView2);
            textView3= (TextView) ItemView.findViewById(R.id.textView3);
            subject= (TextView) ItemView.findViewById(R.id.subject);

        }

    }

    /**
     * Inflates tag_layout with no parent and casts the root to TextView, so the root of that
     * layout must be a TextView.
     */
    private TextView getTextView(String text) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_layout, null, false);
        textView.setText(text);
        return textView;
    }

}
