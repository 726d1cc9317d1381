package com.student.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.student.bean.Book;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * The book cells of the personal book list with a tick box each, shown in delete mode. The ticked
 * books are kept apart from the shown list; every change redraws the cells, since the fragments
 * call no notify after it.
 */
public class BookBorrowAdapter extends BookAdapter {

	private boolean showDel;
	private ArrayList<Book> delList = new ArrayList<>();

	public BookBorrowAdapter(Context mContext, int ResourceID, ArrayList<Book> mData) {
		super(mContext, ResourceID, mData);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		super.onBindViewHolder(holder, position);
		final Book book = mData.get(position);
		// Looked up on every bind since the holder keeps no reference to it; the layout must have
		// R.id.checkbox.
		CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
		checkBox.setVisibility(showDel ? View.VISIBLE : View.GONE);
		// The listener is dropped first, so setting the recycled box's state ticks nothing.
		checkBox.setOnCheckedChangeListener(null);
		// contains and remove go by Book.equals.
		checkBox.setChecked(delList.contains(book));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					delList.add(book);
				} else {
					delList.remove(book);
				}
			}
		});
	}

	/** Shows or hides the tick boxes. */
	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
		notifyDataSetChanged();
	}

	/** The ticked books, as a copy. */
	public ArrayList<Book> getDelList() {
		// A copy, so later ticks and removals leave the caller's list as it was.
		return new ArrayList<>(delList);
	}

	/** Drops these books from the shown list. */
	public void removeDelList(ArrayList<Book> list) {
		// The ticks stay in delList; call clearDelList afterwards to drop them.
		mData.removeAll(list);
		notifyDataSetChanged();
	}

	/** Clears the ticks. */
	public void clearDelList() {
		delList.clear();
		notifyDataSetChanged();
	}
}
