/*
 * Shows the stu_live_layout screen with the support action bar hidden; the back image closes the
 * activity.
 */
package com.student.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solnelix.android.ui.activity.BaseTop;
import com.zilunwangluo.education.student.R;

public class StuLiveActivity extends BaseTop {
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout supplies its own back button.
        getSupportActionBar().hide();
        setContentView(R.layout.stu_live_layout);
        initView();
    }

    private void initView() {
        this.back = (ImageView) findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
