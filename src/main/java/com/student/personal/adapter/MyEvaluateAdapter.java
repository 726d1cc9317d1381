/*
 * Shows a list of evaluations in a RecyclerView, one inflated row per Evaluate. onCreateViewHolder
 * inflates the given layout and caches its views in MyViewHoler, and onBindViewHolder fills them
 * from the Evaluate at that position, reading the course's name and the course's user for nickname
 * and head image. The list is held by reference, so a caller that changes it must notify the
 * adapter afterwards.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.CircleImageView;
import com.student.bean.Evaluate;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class MyEvaluateAdapter extends RecyclerView.Adapter<MyEvaluateAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<Evaluate> mData;

	public MyEvaluateAdapter(Context mContext, int ResourceID, ArrayList<Evaluate> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; passing parent still
		// lets the layout root's params be applied.
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);

	}

	@Override
	public void onBindViewHolder(MyViewHoler holer, int position) {
		holer.name.setText(mData.get(position).getCourse().getUser().getNickname());
		NetImageTools.getInstance().setImage(holer.circleImageView, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getCourse().getUser().getHeadImg()));
		// A null score shows as an empty rating of 0, while the text below appends "分" to the
		// score as it is.
		holer.ratingbar.setRating(mData.get(position).getScore()==null?0: mData.get(position).getScore());
		holer.fenshu.setText(mData.get(position).getScore()+"分");
		holer.title.setText(mData.get(position).getCourse().getName());
		holer.content.setText(mData.get(position).getContent());
		// The evaluate time is turned into a string and handed to DateUtil.stampToDate to produce
		// the shown date text.
		holer.time.setText(DateUtil.stampToDate(mData.get(position).getEvaluateTime()+""));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder{

		private TextView name;
		private RatingBar ratingbar;
		private TextView fenshu;
		private TextView title;
		private TextView content;
		private TextView time;
        private CircleImageView circleImageView;

		public MyViewHoler(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			fenshu = (TextView) view.findViewById(R.id.fenshu);
			// title and time use ids from another library's R class; findViewById returns null if
			// the row layout has no view with those ids.
			title = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
			content = (TextView) view.findViewById(R.id.content);
			time = (TextView) view.findViewById(com.github.jdsjlzx.R.id.time);
			circleImageView = (CircleImageView) view.findViewById(R.id.circleImageView);
		}
	}


}
