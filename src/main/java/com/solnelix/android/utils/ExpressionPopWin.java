/*
 * Shows a popup of expression images paged in a ViewPager: two GridViews of 30 images each, six
 * columns wide, built once when the popup is created from an Activity. A tap maps the grid's page
 * tag and the tapped position to an index into ExpressionData, reports that image id and tag to
 * the select listener, and dismisses the popup. The listener is the Activity itself when it
 * implements onSelectListener, or whatever setSelectListener supplies. Only the Activity
 * constructor builds content; the other constructors leave the popup empty.
 */
package com.solnelix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.solnelix.android.ui.activity.chat.ExpressionData;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpressionPopWin extends PopupWindow {
    private static final String TAG = "ExpressionPopWin";

    /**
     * Must be non-null by the time an image is tapped, because the click handler calls it without
     * a check.
     */
    private onSelectListener selectListener;


    public ExpressionPopWin(Activity context) {
        super(context);

        // The field initializers itemClick, views and mPagerAdapter run after super returns and
        // before this call, so init can use them.
        init(context);
    }


    public ExpressionPopWin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionPopWin(Context context) {
        super(context);
    }

    public ExpressionPopWin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Receives the chosen image's resource id and its matching entry from
     * ExpressionData.imageTags.
     */
    public interface  onSelectListener {
        public void onSelect(int resourceId, String desc);
    }


    /**
     * Replaces any listener that init took from the Activity.
     */
    public void setSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void init(Context context) {

        if (context instanceof onSelectListener) {
            selectListener = (onSelectListener) context;
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        packageImageIDs(context);


        ViewPager pager = new ViewPager(context);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(mPagerAdapter);

        layout.addView(pager);

        this.setContentView(layout);

        this.setHeight(DensityUtil.dip2px(context, 200));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // ARGB with alpha 0xB0 (176 of 255) over black, giving a translucent dark backdrop behind
        // the grids.
        int color = 0xB0000000;
        ColorDrawable cd = new ColorDrawable(color);

        this.setBackgroundDrawable(cd);
    }




    // Splits the expressions into pages of 30, one grid per page
    private void packageImageIDs(Context context) {
        java.util.List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        data.clear();

        // Reads indices 0 to 59, so ExpressionData.imageIds must hold at least 60 entries; later
        // entries are not shown.
        for (int i = 0; i < 60; i++) {

            HashMap<String, Object> fileImage = new HashMap<String, Object>();
            fileImage.put("image", ExpressionData.imageIds[i]);
            data.add(fileImage);

            // At the 30th and 60th image the batch collected so far becomes one grid: page 0 holds
            // images 0–29, page 1 holds 30–59.
            if (i == 29 || i == 59) {
                GridView view = new GridView(context);
                view.setAdapter(new SimpleAdapter(context, data,
                        R.layout.item_expression, new String[] { "image", },
                        new int[] { R.id.ep_face }));

                view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                view.setNumColumns(6);

                view.setPadding(20, 20, 20, 20);
                view.setBackgroundColor(Color.rgb(214, 211, 214));
                view.setHorizontalSpacing(1);
                view.setVerticalSpacing(1);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setGravity(Gravity.CENTER);

                // The page number, 29/30 = 0 and 59/30 = 1, which the click handler multiplies
                // back by 30.
                view.setTag(i / 30);
                view.setOnItemClickListener(itemClick);



                views.add(view);

                // A fresh list instead of clear(), because the adapter just built keeps reading
                // the list it was given.
                data = new ArrayList<HashMap<String, Object>>();
            }

        }


    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Global index = page × 30 + position in the grid, so page 1, position 4 gives 34.
            int key = (Integer) parent.getTag() * 30 + position;
            String name = ExpressionData.imageTags[key];
            selectListener.onSelect(ExpressionData.imageIds[key],name);
            ExpressionPopWin.this.dismiss();
        }
    };

    /**
     * Grids in page order, filled by packageImageIDs during init and read by the pager adapter.
     */
    final ArrayList<GridView> views = new ArrayList<GridView>();

    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The grid itself is the key returned for the page, so isViewFromObject matches by
            // identity and destroyItem removes that same instance.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };
}
