/*
 * Inflates one row per Comment from the layout in ResourceID and fills its name, content and time
 * views on bind. The list is held by reference, so callers change it and then notify the adapter.
 */
package com.student.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.bean.Comment;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * A book's comments: who wrote each, its text and its date as received.
 */
public class BookEvAdapter extends RecyclerView.Adapter<BookEvAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<Comment> mData;

	public BookEvAdapter(Context mContext, int ResourceID, ArrayList<Comment> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout params but not attached, since RecyclerView
		// attaches rows itself.
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		Comment comment = mData.get(position);
		holder.name.setText(comment.getReaderName());
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getCommentDate());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder {
		private TextView name;
		private TextView content;
		private TextView time;

		public MyViewHoler(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			content = (TextView) view.findViewById(R.id.content);
			// The row layout must have the ids name, content and time; a missing one leaves a null
			// field, and binding then throws.
			time = (TextView) view.findViewById(R.id.time);
		}
	}
}
