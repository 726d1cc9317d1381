/*
 * Only sets the content layout and the action bar title; whatever the layout holds supplies the
 * rest.
 */
package com.student.personal;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class StuGuanZhuActivity extends Base{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_my_kecheng_layout);
		setActionBarTitle("关注");
	}
}
