/*
 * Shows a list of User entries, each row with the nickname and a head image loaded through
 * NetImageTools. Besides create, bind and count, it lets callers drop entries from the list it
 * shares with them.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.NetImageTools;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class NewGuanZhuAdapter extends RecyclerView.Adapter<NewGuanZhuAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<User> mData;

	public NewGuanZhuAdapter(Context mContext, int ResourceID, ArrayList<User> mData) {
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

	/**
	 * Removes only from the backing list and throws IndexOutOfBoundsException for an index outside
	 * 0..size-1; the caller has to notify the adapter so the RecyclerView redraws.
	 */
	public void removeItem(int position) {
		mData.remove(position);
	}

	/**
	 * Removes the first element equal to user and leaves the list unchanged if none matches; as
	 * with the index version, the adapter is not notified here.
	 */
	public void removeItem(User user) {
		mData.remove(user);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holer, int position) {
		holer.name.setText(mData.get(position).getNickname());
		NetImageTools.getInstance().setImage(holer.head, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getHeadImg()));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder{

		private TextView name;
		private ImageView head;

		public MyViewHoler(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			head = (ImageView) view.findViewById(R.id.head);
		}
	}


}
