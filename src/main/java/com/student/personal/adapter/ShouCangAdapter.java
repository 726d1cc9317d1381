/*
 * Lists saved courses in a RecyclerView and forwards row taps to a registered listener. Binding
 * fills type, name, price, lesson total, image and, when the course has coordinates, a distance
 * from the logged-in user's position. Each bound row stores its position as the view tag, and the
 * adapter, acting as every row's click listener, reads that tag back to tell the listener which
 * item was tapped.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.bean.Course;
import com.student.view.Utils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCangAdapter extends RecyclerView.Adapter<ShouCangAdapter.MyViewHoler> implements View.OnClickListener {

	int ResourceID;
	Context mContext;
	ArrayList<Course> mData;
	/**
	 * Stays null until setOnItemClickListener is called; taps before then are ignored.
	 */
	private OnRecycleViewItemClickListener mOnItemClickListener = null;


	public ShouCangAdapter(Context mContext, int ResourceID, ArrayList<Course> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		// Because one adapter instance handles clicks for all rows, onClick relies on the tag set
		// during binding to know which row was tapped.
		convertView.setOnClickListener(this);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		// Teach types 0, 1 and 3 all show "线下" and type 2 shows "视频"; any other value sets no text
		// on courseType.
		if (mData.get(position).getTeachType() == 0){
			holder.courseType.setText("线下");
		}else if (mData.get(position).getTeachType() == 1){
			holder.courseType.setText("线下");
		}else if (mData.get(position).getTeachType() == 3){
			holder.courseType.setText("线下");
		}else if (mData.get(position).getTeachType() == 2){
			holder.courseType.setText("视频");
		}
		holder.courseName.setText(mData.get(position).getName());
		// For buyType 0 the shown amount is price times total, e.g. price 50 and total 4 give 200;
		// any other buyType shows the price alone as the total.
		if (mData.get(position).getBuyType() == 0) {
			String string = "RMB " + mData.get(position).getPrice() * mData.get(position).getTotal();
			holder.courseMoney.setText(Utils.setSpan1(string, 0, 3, 30, "#9f2c16"));
			holder.courseCount.setText("共" + mData.get(position).getTotal() + "课时, 合计" + (mData.get(position).getPrice() * mData.get(position).getTotal()) + "元");
		}else {
			String string = "RMB " + mData.get(position).getPrice();
			holder.courseMoney.setText(Utils.setSpan1(string, 0, 3, 30, "#9f2c16"));
			holder.courseCount.setText("共" + mData.get(position).getTotal() + "课时, 合计" + (mData.get(position).getPrice()) + "元");
		}
		Course course = mData.get(position);
		// A null or "0" latitude or longitude counts as having no location; INVISIBLE rather than
		// GONE keeps the row's layout space.
		if (course.getLang() == null || course.getLang().equals("0") || course.getLat() == null || course.getLat().equals("0")) {
			holder.distance.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setVisibility(View.VISIBLE);
			final User user = UserDate.getUserDate(mContext).getUser();
			final TextView distanceView = holder.distance;
			// The calculation is posted to the view so it runs later on the UI thread; any parse
			// or calculation exception, such as a user with null coordinates, hides the distance
			// instead of escaping.
			holder.distance.post(new Runnable() {
				@Override
				public void run() {
					try {
						double distance = DistanceUtil.getDistance(Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()), Double.parseDouble(course.getLat()), Double.parseDouble(course.getLang()));
						distanceView.setText(DistanceUtil.friendlyDistance(distance));
						} catch (Exception e) {
						holder.distance.setVisibility(View.INVISIBLE);
					}
				}
			});

		}
		NetImageTools.getInstance().setImage(holder.courseImg, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getImg()));
		// Stored as an Integer so onClick can cast the tag back to the item position.
		holder.itemView.setTag(position);

	}

	/**
	 * Counts array entries whose "beginDate" plus ":00", converted through DateUtil.dateToStamp2,
	 * is still after now, returning "/N节未上" or an empty string for empty input or a zero count; on
	 * a JSON error the count so far is used.
	 */
	private String getCourseCount(String beginDate){
		if (TextUtils.isEmpty(beginDate) ){
			return "";
		}
		int count = 0;
		try {
			JSONArray jsonArray = new JSONArray(beginDate);
			for (int i = 0; i< jsonArray.length(); i++){
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String date = jsonObject.getString("beginDate") + ":00";
				long time =  DateUtil.dateToStamp2(date) - System.currentTimeMillis();
				if (time > 0){
					count++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (count == 0){
			return "";
		}else{
			return "/" + count + "节未上";
		}

	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.OnItemClick(v,(Integer)v.getTag());
		}
	}

	public interface OnRecycleViewItemClickListener {
		void OnItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	class MyViewHoler extends RecyclerView.ViewHolder{
		private ImageView courseImg;
		private TextView courseType;
		private TextView courseName;
		private TextView distance;
		private TextView courseMoney;
		private TextView courseCount;

		public MyViewHoler(View view) {
			super(view);
			courseImg = (ImageView) view.findViewById(R.id.courseImg);
			courseType = (TextView) view.findViewById(R.id.courseType);
			courseName = (TextView) view.findViewById(R.id.courseName);
			distance = (TextView) view.findViewById(R.id.distance);
			courseMoney = (TextView) view.findViewById(R.id.courseMoney);
			courseCount = (TextView) view.findViewById(R.id.courseCount);

		}
	}


}
