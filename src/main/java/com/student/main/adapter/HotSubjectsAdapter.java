/*
 * Feeds a list or grid of subject labels, each paired with a fixed icon by position. Row views are
 * recycled through convertView. A ViewHolder kept in the view's tag means views are looked up by
 * ID only when a row is first inflated.
 */
package com.student.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class HotSubjectsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> list;
	/**
	 * Ten fixed icons matched to labels by position: label 0 gets the first icon, and so on. At
	 * most ten labels can be shown before the icon lookup in getView goes out of range.
	 */
	private ArrayList<Integer> list_img = new ArrayList<Integer>();

	public HotSubjectsAdapter() {

	}

	public HotSubjectsAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.list = list;

		list_img.add(R.drawable.chinese);
		list_img.add(R.drawable.math);
		list_img.add(R.drawable.english);
		list_img.add(R.drawable.olympic);
		list_img.add(R.drawable.education);
		list_img.add(R.drawable.art);
		list_img.add(R.drawable.new_ideas);
		list_img.add(R.drawable.piano);
		list_img.add(R.drawable.violin);
		list_img.add(R.drawable.all);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// stored in the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.stu_hot_subjects_item, parent,false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(list.get(position));
		holder.imageView.setImageResource(list_img.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
