/*
 * Shows a list of teacher users, each row with nickname and gender icon, avatar, teaching years,
 * fan count, a star tag, three certification tags, review count, subject and area name. Each
 * certification tag is drawn in the active style, white text on stu_tag_bg, only when its pass
 * flag equals 2, and in gray, edu_999999 on stu_tag_bg_gray, otherwise. Rows are bound straight
 * from the list passed in, which the removeItem methods edit without notifying the adapter, so
 * callers must notify it themselves.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.NetImageTools;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class GuanZhuAdapter extends RecyclerView.Adapter<GuanZhuAdapter.MyViewHoler> {

    Context mContext;
    int ResourceID;
    ArrayList<User> mData;

    public GuanZhuAdapter(Context context, int ResourceID, ArrayList<User> d) {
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

    /**
     * Removes by index; an index outside the list throws, and the caller must notify the adapter
     * afterwards.
     */
    public void removeItem(int position) {
        mData.remove(position);
    }

    /**
     * Removes the first element equal to user by the list's equals check and does nothing when
     * none matches; the caller notifies.
     */
    public void removeItem(User user) {
        this.mData.remove(user);
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        holder.name.setText(mData.get(position).getNickname());

        // No icon is set when gender is null; "0" puts the male drawable to the right of the name,
        // any other value the female one.
        if (mData.get(position).getGender() != null) {

            Drawable drawable;

            if (mData.get(position).getGender().equals("0")) {

                drawable = mContext.getResources().getDrawable(R.drawable.gender_man);

            } else {

                drawable = mContext.getResources().getDrawable(R.drawable.gender_woman);

            }

            /// 这一步必须要做,否则不会显示.

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.name.setCompoundDrawables(null, null, drawable, null);

        }

        holder.xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Teaching years and fan count get suffixes, e.g. 5 gives 5年教龄 and 120 gives 120人.
        holder.textView.setText(mData.get(position).getSchoolage() + "年教龄");

        holder.fansNo.setText(mData.get(position).getFansCount() + "人");

        //加载头像
        NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getHeadImg()));
        //教师星级认证
        int star = mData.get(position).getEvaluate();
        // The integer evaluation maps to a tag: 1 one-star, 2 two-star, 3 three-star, 4 four-star,
        // 5 or more five-star, while 0 or negative falls to the gray 星级认证 tag. Because star is an
        // int, the >= 4.5 test is met by any value above 4.
        if (star > 0) {
            if(star<=1){
                holder.textView1.setText("一星认证");
            }else if (star > 1 && star <= 2) {
                holder.textView1.setText("二星认证");
            } else if (star > 2 && star <= 3) {
                holder.textView1.setText("三星认证");
            } else if (star > 3 && star <= 4) {
                holder.textView1.setText("四星认证");
            } else if (star >= 4.5) {
                holder.textView1.setText("五星认证");
            }
            // Both branches set text, color and background, so a recycled row never keeps the
            // previous row's star tag.
            holder.textView1.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textView1.setBackgroundResource(R.drawable.stu_tag_bg);
        } else {
            holder.textView1.setText("星级认证");
            holder.textView1.setTextColor(mContext.getResources().getColor(R.color.edu_999999));
            holder.textView1.setBackgroundResource(R.drawable.stu_tag_bg_gray);
        }
        //实名认证
            holder.textView2.setText("实名认证");
            // The real-name tag text is fixed; only its style follows the flag, active only for 2.
            if (mData.get(position).getAutonympass() != 2) {
                holder.textView2.setTextColor(mContext.getResources().getColor(R.color.edu_999999));
                holder.textView2.setBackgroundResource(R.drawable.stu_tag_bg_gray);
            } else {
                holder.textView2.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.textView2.setBackgroundResource(R.drawable.stu_tag_bg);
            }

            //学历认证
        if (mData.get(position).getEducationpass() == 2) {
                holder.textView3.setText(mData.get(position).getRecord());
                holder.textView3.setBackgroundResource(R.drawable.stu_tag_bg);
                holder.textView3.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.textView3.setBackgroundResource(R.drawable.stu_tag_bg_gray);
                holder.textView3.setTextColor(mContext.getResources().getColor(R.color.edu_999999));
                holder.textView3.setText("学历认证");
            }
        //教师资格证认证
            holder.textview4.setText("教师认证");
            // The teacher certificate tag follows the same rule: fixed text, active style only for
            // 2.
            if (mData.get(position).getTeachercertificatepass() != 2) {
                holder.textview4.setBackgroundResource(R.drawable.stu_tag_bg_gray);
                holder.textview4.setTextColor(mContext.getResources().getColor(R.color.edu_999999));
            } else {
                holder.textview4.setBackgroundResource(R.drawable.stu_tag_bg);
                holder.textview4.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // Review count gets a 条 suffix; subject and area name are set as returned.
            holder.evaluateNo.setText(mData.get(position).getEvaluateNum() + "条");
            holder.region.setText(mData.get(position).getTaughtsubject());
            holder.tvDistance.setText(mData.get(position).getAreaName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Views are looked up once per row; textView's id is resolved from the com.qiniu R class.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView name, evaluateNo, fansNo, textView, textView1, region, textView2, textView3, textview4,tvDistance;
        private View xuxian;
        private ImageView head;

        public MyViewHoler(View rootView) {
            super(rootView);

            name = (TextView) rootView.findViewById(R.id.name);
            xuxian = rootView.findViewById(R.id.xuxian);
            head = (ImageView) rootView.findViewById(R.id.head);
            textView = (TextView) rootView.findViewById(com.qiniu.R.id.textView);
            evaluateNo = (TextView) rootView.findViewById(R.id.evaluate_no);
            fansNo = (TextView) rootView.findViewById(R.id.fans_no);
            textView1 = (TextView) rootView.findViewById(R.id.textview1);
            textView2 = (TextView) rootView.findViewById(R.id.textview2);
            textView3 = (TextView) rootView.findViewById(R.id.textview3);
            textview4 = (TextView) rootView.findViewById(R.id.textview4);
            tvDistance = (TextView) rootView.findViewById(R.id.tvDistance);
            region = (TextView) rootView.findViewById(R.id.region);
        }
    }


}
