/*
 * Shows the system message screen: onCreate sets its layout and the action bar title, and the
 * class keeps no state of its own.
 */
package com.student.message;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 * 系统消息: hosts SystemMessageFragment, which its layout names.
 */
public class StuSystemMessageActivity extends Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_system_message_layout);
        setActionBarTitle("系统消息");
    }

}
