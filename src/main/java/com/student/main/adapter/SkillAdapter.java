/*
 * Lists courses with a cover image, name, price, date range, type label and buy button. Tapping
 * buy opens StuSignUpActivity with the row's Course under the "Course" extra. The type label is
 * the course tag cut at its first space.
 */
package com.student.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.live.StuSignUpActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.MyViewHoler>{
    int ResourceID;

    Context mContext;
    ArrayList<Course> mData;
    public SkillAdapter(Context context, int ResourceID, ArrayList<Course> mData){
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
        NetImageTools.getInstance().setImage(holer.image, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
        holer.title.setText(mData.get(position).getName());
        holer.money.setText(""+mData.get(position).getPrice());
        // The date range is shown only when the begin date, end date and plan JSON are all
        // non-empty. Otherwise it is cleared, so a recycled row does not keep old text.
        if (!TextUtils.isEmpty(mData.get(position).getBegindate()) && !TextUtils.isEmpty(mData.get(position).getEnddate())&&
                !TextUtils.isEmpty(mData.get(position).getAddPlans())) {
            // Every dash becomes a slash, so a value such as 1-2-3 appears as 1/2/3.
            holer.time.setText(mData.get(position).getBegindate().replace("-", "/") +" - "+ mData.get(position).getEnddate().replace("-", "/"));
        }else{
            holer.time.setText("");
        }
        // The listener captures the bind-time position and reads mData again when tapped. The
        // course passed on is whatever sits at that index at the moment of the tap.
        holer.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, StuSignUpActivity.class).putExtra("Course", mData.get(position)));
            }
        });
        // Shows the tag up to its first space; a tag without a space is shown whole.
        String tag = mData.get(position).getTag();
        // getTag must not return null, since indexOf is called on it directly.
        int space = tag.indexOf(" ");
        holer.type.setText(space < 0 ? tag : tag.substring(0, space));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
    class MyViewHoler extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title, money, time, buy, type;
        public MyViewHoler(View ItemView){
            super(ItemView);
            // image, title and time come from the com.github.jdsjlzx R class, and money, buy and
            // type from the app's own R class.
            image = (ImageView) ItemView.findViewById(com.github.jdsjlzx.R.id.image);
            title = (TextView) ItemView.findViewById(com.github.jdsjlzx.R.id.title);
            money = (TextView) ItemView.findViewById(R.id.money);
            time = (TextView) ItemView.findViewById(com.github.jdsjlzx.R.id.time);
            buy = (TextView) ItemView.findViewById(R.id.buy);
            type = (TextView) ItemView.findViewById(R.id.type);
        }
    }
}
