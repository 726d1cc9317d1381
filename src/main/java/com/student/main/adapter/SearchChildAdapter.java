/*
 * Lists subjects by name and marks at most one row as chosen by showing its image view.
 * previousPosition and previousView keep the current choice across binds and clicks. A bind shows
 * the mark only on previousPosition. Each text click calls the optional OnItemClickListener before
 * moving the mark.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.R;
import com.student.bean.Subject;

import java.util.ArrayList;

public class SearchChildAdapter extends RecyclerView.Adapter<SearchChildAdapter.MyViewHoler>{
    int ResourceID;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int previousPosition = -1;
    /**
     * Image view of the chosen row, hidden again when another row is chosen.
     */
    private ImageView previousView;

    private OnItemClickListener listener;
    Context mContext;
    ArrayList<Subject> mData;
    public SearchChildAdapter(Context context, int ResourceID, ArrayList<Subject> mData){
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
    public void onBindViewHolder(final MyViewHoler holder, final int position) {
        holder.textView.setText(mData.get(position).getName());
        // Visibility is set in both branches, so a recycled holder loses any mark it showed for
        // another position.
        if (position == previousPosition){
            holder.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on every bind and captures this holder and position.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The listener is called on every click, including a click on the row already
                    // chosen.
                    listener.onclicks(holder.textView, position);
                }
                // The first choice only marks this row. For example, clicking row 2 and then row 5
                // shows row 5's image, hides row 2's and leaves previousPosition at 5. Clicking
                // row 5 again changes nothing.
                if (previousPosition == -1){
                    holder.imageView.setVisibility(View.VISIBLE);
                    previousPosition = position;
                    previousView = holder.imageView;
                }else if (previousPosition != position){
                    holder.imageView.setVisibility(View.VISIBLE);
                    previousView.setVisibility(View.INVISIBLE);
                    previousPosition = position;
                    previousView = holder.imageView;
                }

            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the clicked text view and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onclicks(TextView now, int position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    public class MyViewHoler extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        public MyViewHoler(View ItemView){
            super(ItemView);
            textView = (TextView) ItemView.findViewById(R.id.text);
            imageView = (ImageView) ItemView.findViewById(R.id.image);
        }
    }
}
