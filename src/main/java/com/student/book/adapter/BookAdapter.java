package com.student.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Book;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * Books as cells of the layout passed as ResourceID: the cover and the name. The list is held by
 * reference, so callers notify the adapter after changing it; taps come through the wrapping
 * LRecyclerViewAdapter.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<Book> mData;

	public BookAdapter(Context mContext, int ResourceID, ArrayList<Book> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the cell itself; true would attach it
		// twice.
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, int position) {
		Book book = mData.get(position);
		// The placeholder drawable is shown until the cover loads.
		NetImageTools.getInstance().setImage(holder.cover, R.drawable.qz_icon_default_photo, NetImageTools.getRealImgUrl(book.getImage()));
		holder.name.setText(book.getBookName());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Public so subclasses can reach cover and name from their own onBindViewHolder.
	 */
	public class MyViewHoler extends RecyclerView.ViewHolder {
		ImageView cover;
		TextView name;

		public MyViewHoler(View view) {
			super(view);
			// Every layout passed as ResourceID must have both ids; a missing one leaves the field
			// null and binding throws.
			cover = (ImageView) view.findViewById(R.id.cover);
			name = (TextView) view.findViewById(R.id.name);
		}
	}
}
