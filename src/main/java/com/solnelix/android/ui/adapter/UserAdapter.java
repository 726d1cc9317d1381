/*
 * Shows users from a UserResultList as rows of avatar, nickname and message. addList, remove,
 * removeItem and clear change the list without notifying the view, and getView reads it by
 * position. Row views are inflated from item_user once and cached in a ViewHolder tag.
 * setSimpleOnItemClickListener makes a tap open StuTeacherHomePageActivity with the tapped user.
 */
package com.solnelix.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.utils.DensityUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.main.StuTeacherHomePageActivity;
import com.zilunwangluo.education.student.R;

public class UserAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private UserResultList mUserResultList;

	/**
	 * The only constructor that creates the inflater and the empty user list that every other
	 * method uses.
	 */
	public UserAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mUserResultList = new UserResultList();
	}

	public UserAdapter() {
		super();
	}

	public void addList(UserResultList list) {
		mUserResultList.getResults().addAll(list.getResults());
	}

	/**
	 * Passing a User selects the object overload, removing the element equal to data.
	 */
	public void remove(User data) {
		mUserResultList.getResults().remove(data);
	}
	/**
	 * The int parameter selects the index overload, so this removes the row at that position
	 * rather than searching by value.
	 */
	public void removeItem(int position) {
		mUserResultList.getResults().remove(position);
	}


	@Override
	public int getCount() {
		return mUserResultList.getResults().size();
	}

	@Override
	public User getItem(int position) {
		return mUserResultList.getResults().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getmContext() {
		return mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(R.layout.item_user,
					null);

			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.headicon);
			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.message);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		User user = getItem(position);

		// The avatar URL is built by getHeadImg with a width and height of 48dp converted to
		// pixels through dip2px, so the image requested matches the avatar size on the current
		// screen.
		NetImageTools
				.getInstance()
				.setImage(
						holder.imgIcon,
						R.drawable.ic_user,
						NetImageTools.getRealUrl(user.getHeadImg(
								1,DensityUtil.dip2px(mContext, 48.0f),DensityUtil.dip2px(mContext, 48.0f), 60,
								null, 1)));
		holder.tvNickName.setText(user.getNickname());
		holder.tvMessage.setText(user.getMsg());

		return convertView;
	}

	public void clear() {
		this.mUserResultList.getResults().clear();
	}

	public void setSimpleOnItemClickListener(AbsListView l) {
		l.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = (User) parent.getItemAtPosition(position);
				// getItemAtPosition gives null for header and footer rows, so taps on them are
				// ignored.
				if (user != null) {
					Intent intent=new Intent(mContext, StuTeacherHomePageActivity.class);
					// The whole User goes into the intent under the key "user", so the activity
					// must read it back with that same key.
					intent.putExtra("user", user);
					mContext.startActivity(intent);
				}
			}
		});
	}

	class ViewHolder {
		ImageView imgIcon;
		TextView tvMessage;
		TextView tvNickName;
	}
}
