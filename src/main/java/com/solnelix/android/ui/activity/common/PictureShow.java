/*
 * Full-screen, title-less pager of pictures with fade transitions. The image URLs come from the
 * "src" extra, or from the saved "save" bundle after recreation, and go into a PictureShowAdapter.
 * A CirclePageIndicator shows the position and opens at crItem. The screen size is published in
 * static fields, and the menu key is swallowed.
 */
package com.solnelix.android.ui.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solnelix.android.ui.adapter.PictureShowAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.zilunwangluo.education.student.R;

public class PictureShow extends ActionBarActivity {

    private String[] imgs;
    private CirclePageIndicator mIndicator;
    private ViewPager mPager;
    private PictureShowAdapter mAdapter;
    private String[] smalls;
    /**
     * Overwritten on every onCreate with the current display size, and public so other classes can
     * read it.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Start page index from the intent, default 0, or from saved state; onSaveInstanceState writes
     * back this same value.
     */
    private int crItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Both window settings come before setContentView, which window features require.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictureshow);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        if (savedInstanceState != null) {
            // Everything is nested in one "save" bundle, matching what onSaveInstanceState writes.
            imgs = savedInstanceState.getBundle("save").getStringArray("imgs");
            smalls = savedInstanceState.getBundle("save").getStringArray(
                    "smalls");
            crItem = savedInstanceState.getBundle("save").getInt("crItem");
        } else {
            imgs = getIntent().getStringArrayExtra("src");
            crItem = getIntent().getIntExtra("crItem", 0);
            smalls = getIntent().getStringArrayExtra("smalls");
        }
        // Only imgs reaches the adapter; smalls is just carried through saved state.
        mAdapter = new PictureShowAdapter(getSupportFragmentManager(), imgs);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
        // Set after the indicator is bound to the pager, so selecting the item also moves the
        // pager.
        mIndicator.setCurrentItem(crItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle extBundle = new Bundle();
        extBundle.putStringArray("imgs", imgs);
        extBundle.putStringArray("smalls", smalls);
        extBundle.putInt("crItem", crItem);
        outState.putBundle("save", extBundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽menu键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key, so it does nothing on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animation also applies when the screen closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
