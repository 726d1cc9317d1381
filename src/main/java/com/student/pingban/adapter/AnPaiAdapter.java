/*
 * Shows a list of course arrangements, each row with its date and time, a modify text and a delete
 * icon. Clicks do not change the list here; they pass the row position to the Deletes and Edits
 * callbacks given to the constructor, which make the actual change. The adapter keeps a reference
 * to the caller's list, so whoever changes it must notify the adapter.
 */
package com.student.pingban.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.R;
import com.student.bean.CourseArrangement;
import com.student.pingban.interfaces.Deletes;
import com.student.pingban.interfaces.Edits;

import java.util.ArrayList;

public class AnPaiAdapter extends RecyclerView.Adapter<AnPaiAdapter.MyViewHoler> {
    Context mContext;
    ArrayList<CourseArrangement> mData;
    int ResourceID;
    Deletes deletes;
    Edits edits;

    public AnPaiAdapter(Context context, int TextViewResourceId, ArrayList<CourseArrangement> data,Deletes deletes,Edits edits) {
        mContext = context;
        mData = data;
        ResourceID = TextViewResourceId;
        this.deletes=deletes;
        this.edits=edits;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the layout id given to the constructor with attachToRoot false, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(ResourceID, viewGroup, false);
        MyViewHoler holer = new MyViewHoler(view);
        return holer;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, final int position) {
        // The row text is the date and time joined by a single space.
        holer.time.setText(mData.get(position).getDate()+" "+mData.get(position).getTime());

        holer.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound; both listeners are
                // replaced on each bind, so a recycled row reports its latest position.
                deletes.dels(position);
            }
        });

        holer.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edits.edits(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class MyViewHoler extends RecyclerView.ViewHolder {

        private TextView time;
        private TextView modify;
        private ImageView delete;

        public MyViewHoler(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            // The lookups use two R classes: time comes from the library's R, while delete and
            // modify come from the app's R.
            delete = (ImageView) itemView.findViewById(com.zilunwangluo.education.student.R.id.delete);
            modify = (TextView) itemView.findViewById(com.zilunwangluo.education.student.R.id.modify);
        }
    }

}
