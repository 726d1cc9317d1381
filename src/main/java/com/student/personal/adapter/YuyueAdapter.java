/*
 * Shows a list of plain strings, one per row, each written into the name view. The holder also
 * finds head, address and time views, which binding leaves as the layout defines them.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class YuyueAdapter extends RecyclerView.Adapter<YuyueAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<String> mData;

	public YuyueAdapter(Context mContext, int ResourceID, ArrayList<String> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching to parent, since RecyclerView attaches each row itself.
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);

	}

	@Override
	public void onBindViewHolder(MyViewHoler holer, int position) {
		holer.name.setText(mData.get(position));

	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder{

		private ImageView head;
		private TextView name;
		private TextView address;
		private TextView time;
		public MyViewHoler(View view) {
			super(view);
			 head = (ImageView) view.findViewById(R.id.head);
			 name = (TextView) view.findViewById(R.id.name);
			 address = (TextView) view.findViewById(R.id.address);
			 // time comes from another library's R class, so the layout needs that id or the field
			 // stays null.
			 time = (TextView) view.findViewById(com.github.jdsjlzx.R.id.time);

		}
	}


}
