/*
 * Shows the online booking form under the title "在线预约" and looks up its eight text fields in
 * initView; nothing here reads or sets them after that.
 */
package com.student.live;

import android.os.Bundle;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class StuOnlineBookingActivity extends Base {

    private TextView textView1;
    private TextView phoneNo;
    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView shangkeType;
    private TextView type;
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById returns null until the
        // content view exists.
        setContentView(R.layout.stu_online_booking_layout);
        setActionBarTitle("在线预约");
        initView();
    }

    private void initView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        phoneNo = (TextView) findViewById(R.id.phoneNo);
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        shangkeType = (TextView) findViewById(R.id.shangke_type);
        type = (TextView) findViewById(R.id.type);
        address = (TextView) findViewById(R.id.address);

    }
}
