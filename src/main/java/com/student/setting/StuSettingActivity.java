/*
 * Shows the settings layout under the title 设置 and wires its feedback row to open
 * StuFreeBackActivity.
 */
package com.student.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnelix.android.ui.activity.common.Base;
import com.student.personal.StuFreeBackActivity;
import com.zilunwangluo.education.student.R;

/**
 * 设置: opened from the personal tab's setting row; its one row opens the feedback screen.
 */
public class StuSettingActivity extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_setting_layout);
        setActionBarTitle("设置");
        // The row is found by the freeback id, so the layout has to contain a view with that id.
        findViewById(R.id.freeback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StuSettingActivity.this, StuFreeBackActivity.class));
            }
        });
    }
}
