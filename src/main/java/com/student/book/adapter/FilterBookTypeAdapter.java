/*
 * Shows a list of book type names in a RecyclerView and marks one chosen row by making its image
 * visible. The adapter keeps the chosen position and that row's image view, so a click can hide
 * the old mark and show the new one. It also reports each click to an optional listener.
 */
package com.student.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.R;
import com.student.bean.BookType;

import java.util.ArrayList;

public class FilterBookTypeAdapter extends RecyclerView.Adapter<FilterBookTypeAdapter.MyViewHoler> implements View.OnClickListener{
    Context mContext;
    ArrayList<BookType> mData;
    int ResourceID;
    /**
     * Position of the chosen row, where -1 means no row has been chosen yet; onBindViewHolder
     * compares each bound position against it.
     */
    private int pos=-1;
    private ImageView previousView;//记录上一个被选中的view


    public FilterBookTypeAdapter(Context context,int resource,ArrayList<BookType>data){
        mContext=context;
        mData=data;
        ResourceID=resource;
    }


    /**
     * Callback for row clicks; the position it receives is the one stored in the row's tag at bind
     * time.
     */
    public  static interface OnRecycleViewItemClickListener {
        public void OnItemClick(View view, int position);
    }
    private OnRecycleViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Does nothing, because the click listener set on the item view in onBindViewHolder replaces
     * this one.
     */
    @Override
    public void onClick(View view) {

    }

    class  MyViewHoler extends RecyclerView.ViewHolder{

       private  TextView text;
       private  ImageView imageView;

        public MyViewHoler(View itemView) {
            super(itemView);
            text=(TextView) itemView.findViewById(R.id.text);
            imageView=(ImageView)itemView.findViewById(R.id.image);
        }
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        view.setOnClickListener(this);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHoler myViewHolder,final int position) {
        // The tag carries the position to the click handler, which passes it on to the listener.
        myViewHolder.itemView.setTag(position);
        myViewHolder.text.setText(mData.get(position).getTypeName());
        // Every bind sets the image's visibility, so a reused view does not keep the mark from
        // another position.
        if(position==pos){
            myViewHolder.imageView.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.imageView.setVisibility(View.INVISIBLE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, (int) v.getTag());
                }
                // On the first click the mark is shown and remembered. A later click on a
                // different row hides the previous mark first, and clicking the chosen row again
                // changes nothing. For example, with pos at 2, clicking row 5 hides row 2's image
                // and sets pos to 5.
                if(pos==-1){
                    myViewHolder.imageView.setVisibility(View.VISIBLE);
                    pos=position;
                    previousView=myViewHolder.imageView;
                }else {
                    if(pos!=position){
                        myViewHolder.imageView.setVisibility(View.VISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        pos=position;
                        previousView=myViewHolder.imageView;
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
}
