/*
 * Fullscreen splash screen that waits 200 ms and then opens GuideActivity on first launch or
 * StuMainAcitivity otherwise, finishing itself either way. The first-launch state is the
 * "is_first" flag in the private "user" preferences. It is read in onCreate and set to true just
 * before the guide opens.
 */
package com.student.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.solnelix.android.guide.GuideActivity;
import com.solnelix.android.ui.activity.BaseTop;
import com.zilunwangluo.education.student.R;

public class LaunchActivity extends BaseTop {


    private SharedPreferences mySharedPreferences;

    private SharedPreferences.Editor editor;

    private boolean isFirst;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.init_layout);

        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        // A missing key defaults to false, so a fresh install counts as a first launch.
        isFirst = mySharedPreferences.getBoolean("is_first", false);
        //200毫秒后跳转：首次启动进入引导页，否则进入主界面
        findViewById(com.github.jdsjlzx.R.id.image).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirst == false) {
                    // The flag is written before the guide starts, so every later launch goes
                    // straight to the main screen; apply saves it without blocking.
                    editor = mySharedPreferences.edit();
                    editor.putBoolean("is_first", true);
                    editor.apply();
                    startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(LaunchActivity.this, StuMainAcitivity.class));
                }
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 200);


    }
}
