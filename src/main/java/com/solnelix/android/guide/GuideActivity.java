/*
 * Shows a full-screen, swipeable run of intro images and a start button that opens the student
 * main screen. onCreate hides the status bar and action bar, then sets the layout. It then
 * attaches an inline PagerAdapter that creates one ImageView per page on demand and removes it
 * when the pager drops that page. The button starts the main screen and finishes the guide.
 */
package com.solnelix.android.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnelix.android.ui.activity.BaseTop;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

/**
 * The first launch's intro pages; its button leads on to the main screen.
 */
public class GuideActivity extends BaseTop {

    /**
     * Sets the page order. getCount and instantiateItem both index this array, so adding a
     * drawable here adds a page and nothing else needs to change.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag goes on the window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.guide_layout);

        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // pairs each key with its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(GuideActivity.this);
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(PAGES[position]);
                // The pager expects the item's view to be attached to the container inside
                // instantiateItem.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches a page the pager no longer keeps, so only the pages it holds stay in
                // the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, StuMainAcitivity.class));
                // Finishing removes the guide from the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        });
    }
}
