/*
 * Binds StuContactList entries to RecyclerView rows showing a grouping header, the contact's
 * nickname, an avatar and a send icon. Tapping the send icon opens the Letter chat screen for that
 * contact's User. Each holder looks up its four views once. Binding sets the text and header
 * visibility, the click listener and the image request.
 */
package com.student.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.utils.NetImageTools;
import com.student.CircleImageView;
import com.student.bean.StuContactList;
import com.zilunwangluo.education.student.R;

import java.util.List;

public class ContactsAdapter
        extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {
    private int layoutId;
    private List<StuContactList> contacts;
    private Context context;

    public ContactsAdapter(Context context, List<StuContactList> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new ContactsAdapter.ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        StuContactList contactBean = contacts.get(position);
        // The header shows only where the index differs from the previous row's, so contacts must
        // be sorted by index and index values must be non-null. Indices A, A, B put headers at
        // rows 0 and 2.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contactBean.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contactBean.getIndex());
        }
        holder.tvName.setText(contactBean.getUser().getNickname());
        // The listener is replaced on every bind, so a recycled row always opens the contact at
        // the position it was last bound to. The User goes to the chat screen under the "data"
        // extra.
        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = contacts.get(position).getUser();
                Intent intent = new Intent(context, Letter.class);
                intent.putExtra("data", user);
                context.startActivity(intent);
            }
        });

        // The default user drawable is shown until the head image, resolved through getRealUrl,
        // loads.
        NetImageTools.getInstance().setImage(holder.iv_avatar, R.drawable.ic_user, NetImageTools.getRealUrl(contactBean.getUser().getHeadImg()));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private TextView tvName;
        private ImageView ivSend;
        private CircleImageView iv_avatar;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivSend = (ImageView) itemView.findViewById(R.id.iv_send);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        }


    }
}
