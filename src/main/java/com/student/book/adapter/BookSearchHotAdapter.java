/*
 * Shows each hot word in a row and routes every tap through the adapter itself. Each created row
 * gets the adapter as its click listener, and each bind stores the row's position as the view's
 * tag. onClick reads that tag back and reports the position to whichever listener was set last.
 */
package com.student.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * The hot search words as rows; a row tap reports its position through one listener.
 */
public class BookSearchHotAdapter extends RecyclerView.Adapter<BookSearchHotAdapter.MyViewHoler> implements View.OnClickListener {

	int ResourceID;
	Context mContext;
	ArrayList<String> mData;
	private OnRecycleViewItemClickListener mOnItemClickListener = null;

	public BookSearchHotAdapter(Context mContext, int ResourceID, ArrayList<String> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		// Set once per created row, not per bind, since one listener serves every row.
		convertView.setOnClickListener(this);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		holder.text.setText(mData.get(position));
		// Rewritten on every bind because a recycled row shows a new position; it is autoboxed
		// here and cast back in onClick.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are dropped.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.OnItemClick(v, (Integer) v.getTag());
		}
	}

	public static interface OnRecycleViewItemClickListener {
		void OnItemClick(View view, int position);
	}

	/**
	 * Replaces any earlier listener; passing null stops taps being reported.
	 */
	public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	class MyViewHoler extends RecyclerView.ViewHolder {
		private TextView text;

		public MyViewHoler(View view) {
			super(view);
			text = (TextView) view.findViewById(R.id.text);
		}
	}
}
