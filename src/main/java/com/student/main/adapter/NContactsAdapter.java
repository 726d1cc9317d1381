/*
 * Shows a contact list where each row holds the contact's name and, on the first row of each run
 * of contacts sharing an index value, that index as a header. The caller supplies the list and the
 * row layout. The list is read again on every bind, so any change to it needs a notify call before
 * it shows on screen.
 */
package com.student.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.bean.ContactList;
import com.zilunwangluo.education.student.R;

import java.util.List;

public class NContactsAdapter extends RecyclerView.Adapter<NContactsAdapter.ContactsViewHolder>{
    private List<ContactList> contacts;
    private int layoutId;
    public NContactsAdapter(List<ContactList> contacts, int layoutid){
        this.contacts = contacts;
        this.layoutId = layoutid;
    }
    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {
        ContactList contact = contacts.get(position);
        // The header depends on the item before this one. For example, indexes A, A, B show a
        // header on rows 0 and 2 and hide it on row 1. Row 0 always shows its header.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contact.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.getIndex());
        }
     holder.tvName.setText(contact.getUser().getName());

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIndex;
        private TextView tvName;

        public ContactsViewHolder(View itemView) {
            super(itemView);
                tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);

        }

    }
}
