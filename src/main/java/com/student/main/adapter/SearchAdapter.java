/*
 * Shows course search results. Every position except 1 uses the caller's layout with a cover image
 * and price, and position 1 uses the search_list_item_tuijian layout. getItemViewType picks the
 * type, onCreateViewHolder builds the matching holder, and onBindViewHolder fills only the regular
 * holder.
 */
package com.student.main.adapter;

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

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    int ResourceID;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    public final int ONE_ITEM = 1;
    public final int TWO_ITEM = 2;
    Context mContext;
    ArrayList<Course> mData;
    public SearchAdapter(Context context, int ResourceID, ArrayList<Course> mData){
        this.mContext = context;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than ONE_ITEM gets the second layout. With getItemViewType as written,
        // that happens only at position 1.
        if (viewType == ONE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
            holder = new MyViewHoler(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_list_item_tuijian, parent, false);
            holder = new TViewHoler(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHoler rows receive course data; the TViewHoler at position 1 stays as
        // inflated. For example, with three courses, items 0 and 2 show an image and a price.
        if (holder instanceof MyViewHoler) {
            // The price text is prefixed with "RMB ".
            NetImageTools.getInstance().setImage(((MyViewHoler) holder).image, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
            ((MyViewHoler) holder).money.setText("RMB " + mData.get(position).getPrice());
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only index 1 gets TWO_ITEM, so a list with a single item never uses the second layout.
        if (position==1){
            return TWO_ITEM;
        }
        return ONE_ITEM;
    }
    class MyViewHoler extends RecyclerView.ViewHolder{
        ImageView image;
        TextView  money;

        public MyViewHoler(View ItemView){
            super(ItemView);
            // image is looked up through the com.github.jdsjlzx R class and money through the
            // app's own R class.
            image = (ImageView) ItemView.findViewById(com.github.jdsjlzx.R.id.image);

            money = (TextView) ItemView.findViewById(R.id.money);
        }

    }
    class TViewHoler extends RecyclerView.ViewHolder{
        ImageView imageView;
        public TViewHoler(View ItemView){
            super(ItemView);
            imageView = (ImageView) ItemView.findViewById(com.github.jdsjlzx.R.id.image);
        }

    }
}
