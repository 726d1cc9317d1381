/*
 * Shows the student message menu as three rows from the layout, where tapping the first row opens
 * the order list and tapping the third opens the system message screen. onCreate must set the
 * content view before initView runs, since every lookup searches that layout.
 */
package com.student.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class StuMessageListActivity extends Base {
    private RelativeLayout layout1,layout2,layout3;
    private ImageView iamge1,iamge2,iamge3;
    private TextView time,time2,time3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_message_list_layout);
        setActionBarTitle("消息");
        initView();
    }

    /**
     * findViewById returns null when an id is absent from the current layout, so renaming a row id
     * in the layout makes its setOnClickListener call below throw NullPointerException.
     */
    private void initView() {
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        iamge1 = (ImageView) findViewById(R.id.iamge1);
        time = (TextView) findViewById(com.github.jdsjlzx.R.id.time);

        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        iamge2 = (ImageView) findViewById(R.id.iamge2);
        time2 = (TextView) findViewById(R.id.time2);

        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        iamge3 = (ImageView) findViewById(R.id.iamge3);
        time3 = (TextView) findViewById(R.id.time3);

        // Each listener starts its target with an explicit Intent, so the new screen stacks above
        // this list and Back returns here.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StuMessageListActivity.this,StuOrderListActivity.class));
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StuMessageListActivity.this,StuSystemMessageActivity.class));
            }
        });

    }
}
