/*
 * Collects a student's request. Contact, phone, title, address, fee and requirements are typed in;
 * the subject and schedule come back from child screens through onActivityResult, and the lesson
 * type comes from a two-option dialog. The time picker is sent the dates, start time and duration
 * it returned last time, which are null before the first pick. Its result is sorted and turned
 * into a summary in the time field by getTimes. The Next button only closes the screen.
 */
package com.student.pingban;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.student.DateUtil;
import com.student.main.EduSetSubjectActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 填写需求页面
 */

public class StuReleaseSubjectActivity extends Base {
    private EditText contacts;
    private EditText phoneNo;
    private TextView subject;
    private EditText title;
    private TextView time;
    private TextView type;
    private EditText address;
    private EditText money;
    private RadioGroup radioGroup;
    private RadioButton radio1;
    private RadioButton radio2;
    private EditText yaoqiu;
    private Button btnNext;
    private Dialog dialog;

    /**
     * Request codes that let onActivityResult tell which child screen answered.
     */
    private final int TYPE_SUBJECT = 1001;
    private final int TYPE_TIME = 1002;
    private String str_subject,str_id,subject1_id,subject1_name;
    /**
     * Filled from the time picker's result and sent back to it on the next open.
     */
    private String subject_time,duration;
    private ArrayList<String> dates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_fabu_layout);
        setActionBarTitle("填写需求");
        initView();
    }

    private void initView() {
        contacts = (EditText) findViewById(R.id.contacts);
        phoneNo = (EditText) findViewById(R.id.phoneNo);
        subject = (TextView) findViewById(R.id.subject);
        title = (EditText) findViewById(com.github.jdsjlzx.R.id.title);
        time = (TextView) findViewById(com.github.jdsjlzx.R.id.time);
        type = (TextView) findViewById(R.id.type);
        address = (EditText) findViewById(R.id.address);
        money = (EditText) findViewById(R.id.money);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        yaoqiu = (EditText) findViewById(R.id.yaoqiu);
        btnNext = (Button) findViewById(R.id.btn_next);

        // Each option click dismisses the dialog first; only the student and teacher ids change
        // the type text.
        dialog = DialogUtil.EduReleaseDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()){
                    case R.id.student:
                        type.setText("学生上门");
                        break;
                    case R.id.teacher:
                        type.setText("老师上门");
                        break;
                }
            }
        });

        //选择上课时间
        findViewById(R.id.layout_set_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle in = new Bundle();
                in.putString("courseTime", duration);
                in.putString("beginTime", subject_time);
                in.putStringArrayList("dates", dates);
                startActivityForResult(new Intent(StuReleaseSubjectActivity.this, StuSetTimeActivity.class).putExtra("bundle", in), TYPE_TIME);
            }
        });

        //选择科目
        findViewById(R.id.set_subject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(StuReleaseSubjectActivity.this,EduSetSubjectActivity.class), TYPE_SUBJECT);
            }
        });

        //选择上课类型
        findViewById(R.id.layout_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Requires a non-empty, sorted list and a duration that parses as an integer; otherwise get(0)
     * or parseInt throws.
     */
    private void getTimes(ArrayList<String> dates0) {
        // Takes characters 5 to 9 of the first and last date strings as the displayed start and
        // end.
        String time_start = dates0.get(0).substring(5,10);
        String time_end = dates0.get(dates0.size()-1).substring(5,10);
        // End time is the first date plus the start time with ":00" seconds appended, converted to
        // a stamp, then moved on by duration.
        String sj = DateUtil.timesAdd(DateUtil.dateToStamp(dates0.get(0)+" "+subject_time+":00"), Integer.parseInt(duration));
        // One date shows a single day and time span; several dates show a date range followed by
        // the time span.
        if(dates0.size() == 1){
            time.setText(time_start +" "+subject_time+"-"+sj);
        }else{
            time.setText(time_start +" - "+ time_end +"  "+subject_time+"-"+sj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the current subject and schedule unchanged.
        if(resultCode!=RESULT_OK){
            return;
        }

        switch(requestCode){
            case TYPE_SUBJECT:
                // Keeps the subject name, its id and the first-level subject's id and name; only
                // the name is displayed.
                str_subject = data.getStringExtra("subject");
                str_id = data.getStringExtra("id");
                subject1_id = data.getStringExtra("subject1_id");
                subject1_name = data.getStringExtra("subject1");
                subject.setText(str_subject);
                break;
            case TYPE_TIME:
                Bundle bundle = data.getBundleExtra("bundle");
                dates = bundle.getStringArrayList("dates");
                subject_time = bundle.getString("time");
                duration = bundle.getString("duration");
                // Sorted so that get(0) and the last element are the smallest and largest strings,
                // which getTimes uses as the range.
                Collections.sort(dates);
                getTimes(dates);
                break;
        }
    }
}
