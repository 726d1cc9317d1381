/*
 * Membership purchase page. On create it shows a progress dialog and requests the course with id
 * "201801", storing the reply in course. The pay button forwards that course with isVip set to
 * true to StuPayActivity, but only while the agreement checkbox is ticked. The agreement text
 * opens the membership terms page.
 */
package com.student.book;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.bean.Course;
import com.student.bean.CourseResult;
import com.student.live.StuPayActivity;
import com.zilunwangluo.education.student.R;

/**
 * 会员充值页面
 */
public class BookVipRechargeActivity extends Base {
    private RadioGroup mRadioGroupMoney;
    private TextView mGoPay;
    private CheckBox mCheckbox;
    private TextView mXieyi;
    private AlertDialog mProgress;
    private Course course;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_vip_recharge_layout);
        initView();
        // The dialog must exist before getCourse runs, because getCourse shows it immediately.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        getCourse();
    }

    private void initView() {
        mRadioGroupMoney = findViewById(R.id.radioGroupMoney);
        mGoPay = findViewById(R.id.go_pay);
        mCheckbox = findViewById(com.github.jdsjlzx.R.id.checkbox);
        mXieyi = findViewById(R.id.xieyi);
        mXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookVipRechargeActivity.this, BookVipInstrucationsActivity.class));
            }
        });
        mGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // course is still null until the request's onSuccess runs, so a tap before then
                // sends no course to the payment page.
                if (mCheckbox.isChecked()) {
                    startActivity(new Intent(BookVipRechargeActivity.this, StuPayActivity.class).
                            putExtra("Course", course).putExtra("isVip", true));
                } else {
                    Toast.makeText(BookVipRechargeActivity.this, "请同意会员说明", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getCourse() {
        mProgress.show();
        RequestParams requestParams = new RequestParams();
        // The course id is fixed; no user input changes which course is fetched.
        requestParams.put("id", "201801");
        service2.edufindCourse(requestParams, new ServiceFinished<CourseResult>(this) {
            @Override
            public void onSuccess(CourseResult result) {
                super.onSuccess(result);
                course=result.getResults();
            }

            @Override
            public void onFinished() {
                // The dialog is closed here, apart from onSuccess, which only stores the course.
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }
}
