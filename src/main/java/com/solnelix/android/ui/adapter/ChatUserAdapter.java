/*
 * Lists conversation partners, one row each with avatar, nickname, last message, a friendly time
 * and an unread badge, backed by the results of a UserResultList. Rows reuse convertView through a
 * ViewHolder stored as its tag. addList, clear and removeItem change the results without calling
 * notifyDataSetChanged, so callers must refresh the list view themselves.
 * setSimpleOnItemClickListener ties item taps to a support action mode on the host activity.
 */
package com.solnelix.android.ui.adapter;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.ui.activity.BaseTop;
import com.solnelix.android.utils.DensityUtil;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.StringUtils;
import com.student.message.UnreadUtil;
import com.zilunwangluo.education.student.R;

public class ChatUserAdapter extends BaseAdapter {

	private UserResultList mUserResultList;

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Leaves the result list null, so getCount and getView need the Context constructor.
	 */
	public ChatUserAdapter() {
	}

	public ChatUserAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mUserResultList = new UserResultList();
	}

	/**
	 * Appends the given results after the current ones and keeps their order.
	 */
	public void addList(UserResultList userResultList) {
		mUserResultList.getResults().addAll(userResultList.getResults());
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

	class ViewHolder {
		ImageView imgIcon;
		TextView tvTime, tvNickName, tvMessage, tvUnread;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled; storing the holder as the tag lets reused
		// rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_user, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.headicon);
			holder.tvTime = (TextView) convertView.findViewById(com.github.jdsjlzx.R.id.time);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.message);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.name);
			holder.tvUnread = (TextView) convertView.findViewById(R.id.unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = getItem(position);
		// The avatar is requested at 48dp square, with ic_user as the placeholder.
		NetImageTools.getInstance().setImage(holder.imgIcon, R.drawable.ic_user,
				NetImageTools.getRealUrl(user.getHeadImg(1, DensityUtil.dip2px(mContext, 48), DensityUtil.dip2px(mContext, 48), 60, null,
						1)));
		holder.tvNickName.setText(user.getNickname());
		holder.tvMessage.setText(user.getLastMsg());
		// 显示未读消息数
		long unreadCount = UnreadUtil.getUnreadCount(user.getId());
		if (unreadCount > 0) {
			holder.tvUnread.setVisibility(View.VISIBLE);
			holder.tvUnread.setText(unreadCount + "");
		} else {
			holder.tvUnread.setVisibility(View.GONE);
		}
		holder.tvTime.setText(StringUtils.friendly_time(mContext, user.getLastMsgTime()));
		return convertView;
	}

	public void clear() {
		mUserResultList.getResults().clear();
	}

	/**
	 * Removes the first result that equals user.
	 */
	public void removeItem(User user) {
		mUserResultList.getResults().remove(user);
	}

	/**
	 * Every item tap starts a support action mode, so mContext must be a BaseTop or the cast
	 * throws ClassCastException.
	 */
	public void setSimpleOnItemClickListener(AbsListView lv) {
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseTop mActionBarActivity = (BaseTop) mContext;
				mActionBarActivity.startSupportActionMode(new ActionMode.Callback() {
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						return false;
					}

					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
						return false;
					}

					@Override
					public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
						return false;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode) {
					}
				});
			}
		};
		lv.setOnItemClickListener(listener);
	}
}
