/*
 * Shows the favourites screen by inflating its layout and setting the action bar title, with no
 * other behaviour.
 */
package com.student.personal;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class StuShouCangAcitivty extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoucang_layout);
        setActionBarTitle("我的收藏");
    }
}
