/*
 * Shows a list of plain strings, writing each one into the row's name view. The holder looks up
 * seven views, several through other libraries' R classes, but binding sets only name, so the rest
 * keep whatever the layout defines.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<String> mData;

	public SubjectAdapter(Context mContext, int ResourceID, ArrayList<String> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holer, int position) {
		// The string at position goes straight into name, so the list order is the display order.
		holer.name.setText(mData.get(position));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder{

		private TextView name;
		private TextView money;
		private TextView count;
		private ProgressBar progressBar;
		private ImageView image;
		private TextView narSubject;
		private TextView time;

		public MyViewHoler(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			money = (TextView) view.findViewById(R.id.money);
			count = (TextView) view.findViewById(R.id.count);
			// findViewById returns null when the inflated layout has no view with that id, so
			// these fields can be null for layouts that lack them.
			progressBar = (ProgressBar) view.findViewById(com.google.android.gms.R.id.progressBar);
			image = (ImageView) view.findViewById(com.github.jdsjlzx.R.id.image);
			narSubject = (TextView) view.findViewById(R.id.nar_subject);
			time = (TextView) view.findViewById(com.github.jdsjlzx.R.id.time);

		}
	}


}
