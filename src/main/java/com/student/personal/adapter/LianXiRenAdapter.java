/*
 * Lists chat contacts with avatar, nickname, last message, a friendly last-message time and an
 * unread badge. The caller owns the list passed in; addItems, clearItems, removeItem and
 * receiveNewMessage change it directly and none of them notifies, so the caller must call a notify
 * method afterwards. Unread counts are not kept here but read from UnreadUtil by contact id on
 * every bind.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.StringUtils;
import com.student.CircleImageView;
import com.student.message.UnreadUtil;
import com.zilunwangluo.education.student.R;

import java.util.List;

public class LianXiRenAdapter extends RecyclerView.Adapter<LianXiRenAdapter.MyViewHoler> {

    Context mContext;
    int ResourceID;
    List<User> mData;

    public LianXiRenAdapter(Context context, int ResourceID, List<User> d) {
        mContext = context;
        mData = d;
        this.ResourceID = ResourceID;
    }

    public void addItems(List<User> list) {
        this.mData.addAll(list);
    }

    public void clearItems() {
        this.mData.clear();
    }


    public void removeItem(User user) {
        this.mData.remove(user);
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler holder = new MyViewHoler(rootView);

        return holder;
    }
    @Override
    public void onBindViewHolder(MyViewHoler holder, int position) {
        User item = mData.get(position);
        holder.name.setText(item.getNickname());
        NetImageTools.getInstance().setImage(holder.head, R.drawable.ic_user, item.getHeadImg());
        //消息列表
        holder.content.setText(item.getLastMsg());
        // StringUtils.friendly_time turns the last-message time into display text using the
        // context.
        holder.time.setText(StringUtils.friendly_time(mContext, item.getLastMsgTime()));

        // A positive count shows the badge with the number, e.g. 4 shows "4"; zero or less hides
        // it, which also clears a badge left on a recycled row.
        long unreadCount = UnreadUtil.getUnreadCount(item.getId());
        if (unreadCount > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText(unreadCount + "");
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the contact at a list position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public User getItemByPosition(int pos){
        return mData.get(pos);
    }

    /**
     * Matches by User.equals: a known contact keeps its position and only takes the new message
     * text and time, while an unknown one is inserted at index 0, moving every other row down by
     * one.
     */
    public void receiveNewMessage(User userContact) {
        int index = mData.indexOf(userContact);
        if (index >= 0) {
            User user = mData.get(index);
            user.setLastMsgTime(userContact.getLastMsgTime());
            user.setLastMsg(userContact.getLastMsg());
        } else {
            mData.add(0, userContact);
        }
    }

    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView name, content, time,tvUnread;
        private CircleImageView head;

        public MyViewHoler(View rootView) {
            super(rootView);

            head = (CircleImageView) rootView.findViewById(R.id.head);
            name = (TextView) rootView.findViewById(R.id.name);
            time = (TextView) rootView.findViewById(com.github.jdsjlzx.R.id.time);
            content = (TextView) rootView.findViewById(R.id.content);
            tvUnread = (TextView) rootView.findViewById(R.id.unread);
        }
    }


}
