/*
 * Plain page that shows the membership terms layout under the title 会员说明; the recharge page's
 * agreement link opens it.
 */
package com.student.book;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 * 会员说明页面
 */
public class BookVipInstrucationsActivity extends Base {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_vip_instructions_layout);
        setActionBarTitle("会员说明");
    }
}
