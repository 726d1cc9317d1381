/*
 * Binds a list of AddressContactList entries to RecyclerView rows that show a grouping header and
 * a city name. Rows are inflated from the layout ID given to the constructor. Each holder looks
 * its views up once, so binding only sets text and header visibility.
 */
package com.student.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.bean.AddressContactList;
import com.zilunwangluo.education.student.R;

import java.util.List;

public class AContactsAdapter
        extends RecyclerView.Adapter<AContactsAdapter.ContactsViewHolder> {
    private int layoutId;
    private List<AddressContactList> contacts;

    public AContactsAdapter(Context context, List<AddressContactList> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new AContactsAdapter.ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        AddressContactList contactBean = contacts.get(position);
        // The header shows only on the first row of each run of equal index values, so the list
        // must already be ordered by index. For indices A, A, B the headers appear at positions 0
        // and 2. Index values must be non-null, because equals is called on the previous one.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contactBean.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contactBean.getIndex());
        }
        String areaName = contactBean.getCity().getAreaName();
        // Drop the trailing "市" (city) suffix
        if (areaName.contains("市")) {
            int start = 0;
            // The test is contains, so one final character is removed whenever the name holds that
            // character anywhere. A three-character name ending in it becomes its first two
            // characters.
            int end = areaName.length() - 1;
            holder.tvName.setText(areaName.substring(start, end));
        } else {
            holder.tvName.setText(areaName);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private TextView tvName;
        private ImageView ivSend;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivSend = (ImageView) itemView.findViewById(R.id.iv_send);
        }
    }
}
