/*
 * Lets the user pick one or more class dates on a month calendar, a start time from a 24-hour
 * picker and a duration typed into a field, then returns all three to the activity that started
 * it. onCreate turns the action-bar button into a "完成" button that calls setResults. It then
 * builds the views in initView and, if the launching intent has a "bundle" extra, restores earlier
 * choices through setDate. The dates field is shared: initView starts it empty, setDate may
 * replace it with restored dates, and every calendar tap replaces it with the calendar's current
 * selection. setResults checks dates, time and duration, and only then returns them with RESULT_OK
 * and finishes.
 */
package com.student.pingban;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.ui.activity.common.Base;
import com.student.calendarview.CalendarView;
import com.student.picker.TimePicker;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择排班时间
 */
public class StuSetTimeActivity extends Base {

    private TextView tv_date;
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView seTime;
    private CalendarView mCalendarView;
    private EditText edit_duration;
    /***选择的日期集合***/
    List<String> dates;
    /**
     * Row index supplied by the caller and echoed back unchanged in the result, so the caller
     * knows which entry to update; it stays 0 when no bundle is passed.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_set_time_layout);
        setActionBarTitle("设定时间");
        // The view returned by getDosome2 is shown as the done button; tapping it runs the checks
        // in setResults.
        getDosome2().setVisibility(View.VISIBLE);
        getDosome2().setText("完成");
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResults();
            }
        });
        // initView must run before setDate, because setDate writes into seTime, edit_duration and
        // mCalendarView, which are only looked up in initView. Running initView afterwards would
        // also reset dates to an empty list and lose the restored selection.
        initView();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            position = bundle.getInt("position");
            setDate(bundle);
        }

    }


    /**
     * 初始化界面控件以及设置事件
     */
    private void initView() {
        tv_date = (TextView) findViewById(com.github.jdsjlzx.R.id.text);
        seTime = (TextView) findViewById(R.id.edit_time);
        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        edit_duration = (EditText) findViewById(R.id.edit_duration);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        // Opens the calendar on the current month by passing it the current time in milliseconds.
        mCalendarView.setNewTime(System.currentTimeMillis());
        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {

            @Override
            public void onClickDateListener(int year, int month, int day) {
                // Copies the calendar's whole selection after each tap instead of adding the
                // tapped day, so dates always matches what the calendar shows; the year, month and
                // day arguments are not used.
                dates = mCalendarView.getSelectedDates();
            }
        });
        // The header shows the month the calendar displays; the previous and next arrows below
        // refresh it after each move.
        tv_date.setText(mCalendarView.getDate());
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.setLastMonth();
                tv_date.setText(mCalendarView.getDate());
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.setNextMonth();
                tv_date.setText(mCalendarView.getDate());
            }
        });

        seTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePicker picker = new TimePicker(StuSetTimeActivity.this, 3);
                // The picker allows the whole day, 00:00 to 23:59, and opens at the current hour
                // and minute.
                picker.setRangeStart(0, 0);
                picker.setRangeEnd(23, 59);
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                picker.setTopLineVisible(false);
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        // The picked time is stored as text joined by a colon, e.g. hour "8" and
                        // minute "30" give "8:30"; setResults sends this text back as "time".
                        seTime.setText(hour + ":" + minute);
                    }
                });
                picker.show();
            }
        });

        // Starts with an empty selection so setResults can call size() even if the user never taps
        // the calendar; setDate may replace this list.
        dates = new ArrayList<>();
    }

    /**
     * 从之前选择的数据渲染上去
     *
     * @param bundle 包含日期集合dates字段与addPlans字段
     */
    private void setDate(Bundle bundle) {
        // The earlier start time and duration come from "beginTime" and "courseTime"; the result
        // uses different keys, "time" and "duration".
        seTime.setText(bundle.getString("beginTime"));
        edit_duration.setText(bundle.getString("courseTime"));

        String datestr = bundle.getString("addPlans");
        ArrayList<String> list = bundle.getStringArrayList("dates");
        // A non-empty "addPlans" string takes priority over the "dates" list: it becomes the only
        // selected date. For example, with both present, only the addPlans value is selected and
        // the list is ignored.
        if (!TextUtils.isEmpty(datestr)) {
            ArrayList<String> temps = new ArrayList<>();
            temps.add(datestr);
            mCalendarView.setSelectedDates(temps);
            dates = temps;
        } else {
            // Without a dates list nothing is restored, and dates keeps the empty list from
            // initView.
            if (list == null || list.size() < 0) {
                return;
            }
            mCalendarView.setSelectedDates(list);
            dates = list;
        }
    }

    /**
     * 传递数据回去
     */
    private void setResults() {
        // The checks run in the order date, time, duration; the first one that is missing shows
        // its toast and stops, so each tap shows at most one message.
        if (dates.size() <=0){
            Toast.makeText(this, "请选择上课日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(seTime.getText().toString())) {
            Toast.makeText(this, "请选择上课时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(edit_duration.getText().toString())) {
            Toast.makeText(this, "请选择上课时长", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dates", (ArrayList<String>) dates);
        bundle.putString("time", seTime.getText().toString());
        bundle.putString("duration", edit_duration.getText().toString());
        bundle.putInt("position", position);
        intent.putExtra("bundle", bundle);
        // The result wraps its values in a "bundle" extra, the same way the incoming intent does,
        // so the caller reads it back in the same way.
        setResult(RESULT_OK, intent);
        finish();
    }

}
