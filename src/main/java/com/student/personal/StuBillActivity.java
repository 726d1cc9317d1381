/*
 * Shows the bill screen: on creation it sets the stu_bill_layout content view and the action-bar
 * title "我的订单".
 */
package com.student.personal;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 *  我的账单
 */
public class StuBillActivity extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_bill_layout);
        setActionBarTitle("我的订单");
    }
}
