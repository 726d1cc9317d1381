/*
 * Feeds a list of Course entries to an AdapterView and lets callers add, remove and clear entries
 * in the backing list. Each row shows the cover image, name, price and a date range. A buy button
 * opens sign-up for the course, and a tap on the row opens the course details by ID. Row views are
 * recycled through convertView with a ViewHolder stored in the tag, and the mutators change the
 * same list the rows read from.
 */
package com.student.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.live.StuLiveDateilsActivity;
import com.student.live.StuSignUpActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.Collection;

public class InnerAdapter extends BaseAdapter {

    ArrayList<Course> objs;
    Context context;

    public InnerAdapter() {

    }


    public InnerAdapter(Context context, ArrayList<Course> objs) {
        this.context = context;
        this.objs = objs;

    }

    /**
     * Notifies only when the list was empty before adding, so the first batch is drawn at once.
     * Appending to a non-empty list leaves calling notifyDataSetChanged to the caller.
     */
    public void addAll(Collection<Course> elem) {
        if (isEmpty()) {
            objs.addAll(elem);
            notifyDataSetChanged();
        } else {
            objs.addAll(elem);
        }
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        objs.clear();
        notifyDataSetChanged();
    }

    /**
     * 判断是否为空
     *
     * @return true 为空
     */
    @Override
    public boolean isEmpty() {
        // Overrides the BaseAdapter check with the backing list's state, which addAll relies on.
        return objs.isEmpty();
    }

    /**
     * 移除一项数据
     *
     * @param index 数据在ArrayList中的位置
     */
    public void remove(int index) {
        // Out-of-range indices, negative ones included, are ignored without notifying.
        if (index < 0 || index >= objs.size())
            return;
        objs.remove(index);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public Course getItem(int position) {
        // Returns null for an empty list instead of throwing; a non-empty list still throws for an
        // out-of-range position.
        if (objs == null || objs.size() == 0)
            return null;
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
            mViewHolder = new ViewHolder();
            // The holder is stored before its fields are filled, which works because the tag holds
            // that same object.
            convertView.setTag(mViewHolder);
            mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.buy = (TextView) convertView.findViewById(R.id.buy);
            mViewHolder.layout=convertView.findViewById(R.id.layout);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        NetImageTools.getInstance().setImage(mViewHolder.image,R.drawable.ic_user,NetImageTools.getRealUrl(objs.get(position).getImg()));
        mViewHolder.title.setText(objs.get(position).getName());
        mViewHolder.money.setText(objs.get(position).getPrice() + "");
        // The date range shows only when begin date, end date and plan data are all non-empty.
        // Otherwise the text is cleared, so a recycled row does not keep old dates.
        if(TextUtils.isEmpty(objs.get(position).getBegindate())||TextUtils.isEmpty(objs.get(position).getEnddate())||TextUtils.isEmpty(objs.get(position).getAddPlans())){
            mViewHolder.time.setText("");
        }else {
            // Every hyphen in both dates becomes a slash.
            mViewHolder.time.setText(objs.get(position).getBegindate().replace("-", "/") + " - " + objs.get(position).getEnddate().replace("-", "/"));
        }

        // Both listeners are set on every call, so a recycled row always acts on the position it
        // currently shows. The buy button passes the whole Course under "Course"; the row passes
        // only its ID under "Course_id".
        mViewHolder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,StuSignUpActivity.class).putExtra("Course",objs.get(position)));
            }
        });
        mViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,StuLiveDateilsActivity.class).putExtra("Course_id",objs.get(position).getId()));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title, money, time, buy;
        View layout;

    }

}
