/*
 * Pages through the image URLs in src, creating one PictureFragment per URL through newInstance.
 * getCount is zero while src is null. getItemPosition returns POSITION_NONE, so after setSrc and
 * notifyDataSetChanged the pager drops its current pages and builds them again from the new array.
 */
package com.solnelix.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solnelix.android.ui.activity.common.PictureFragment;

public class PictureShowAdapter extends FragmentPagerAdapter {
	private String[] src;
	private String[] smalls;
	public PictureShowAdapter(FragmentManager fm, String[] src) {
		super(fm);
		this.src=src;
	}
	public PictureShowAdapter(FragmentManager fm) {
		super(fm);
	}
	

	@Override
	public Fragment getItem(int position) {
		// Assumes src is set; getCount keeps position within its bounds.
		return PictureFragment.newInstance(src[position]);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	
	@Override
	public CharSequence getPageTitle(int position) {
		return "??";
	}
	public String[] getSrc() {
		return src;
	}
	public void setSrc(String[] src) {
		this.src = src;
	}
	public String[] getSmalls() {
		return smalls;
	}
	public void setSmalls(String[] smalls) {
		this.smalls = smalls;
	}
	@Override
	public int getCount() {
		return src!=null?src.length:0;
	}

}
