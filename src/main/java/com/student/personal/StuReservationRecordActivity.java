/*
 * Shows reservation records as two swipeable pages, confirmed bookings first and pending ones
 * second, with a radio group acting as tabs. The two controls are kept in sync both ways: checking
 * a radio button moves the pager, and selecting a page checks the radio button at the same child
 * index.
 */
package com.student.personal;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnelix.android.ui.activity.common.Base;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuReservationRecordActivity extends Base {
    private RadioGroup radioGroup;
    private ViewPager viewpager;
    private MyFragmentAdapter adapter;
    private ArrayList<Fragment> list;
    private int currIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_reservation_record_layout);
        setActionBarTitle("预约记录");
        initView();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The order of this list fixes the page indices 0 and 1 that the radio listener and
        // onPageSelected rely on.
        list = new ArrayList<>();
        list.add(new StuYuYueOKFragment());
        list.add(new StuWaitingForConfirmationFragment());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio1:
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.radio2:
                        viewpager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // ViewPager treats any limit below 1 as its default of 1. With only two pages, both stay
        // loaded.
        viewpager.setOffscreenPageLimit(0);
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Looks up the radio button by child index, so the group's children must be exactly
            // the radio buttons in page order. Checking it fires the group listener, which calls
            // setCurrentItem with the page already shown, so nothing moves.
            currIndex = position;
            ((RadioButton) radioGroup.getChildAt(currIndex)).setChecked(true);
        }
    }

}
