package com.student.book.adapter;

import android.content.Context;
import android.widget.TextView;

import com.student.bean.Book;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * Books as rows: the cover and name of BookAdapter, and the author. Both callers pass mode 0.
 */
public class BookFilterAdapter extends BookAdapter {

	int mode;

	public BookFilterAdapter(Context mContext, int ResourceID, ArrayList<Book> mData, int mode) {
		super(mContext, ResourceID, mData);
		this.mode = mode;
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		// The base binds cover and name first; the row layout must also have R.id.author.
		super.onBindViewHolder(holder, position);
		((TextView) holder.itemView.findViewById(R.id.author)).setText(mData.get(position).getAutho());
	}
}
