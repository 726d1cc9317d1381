/*
 * Confirms an order for the course passed in the "Course" extra by filling in its image, title,
 * quantity line and total. The confirm button starts the payment screen for a result with request
 * code 1. Leaving is guarded: finish() shows a dialog until isFinish is set. The dialog's ok
 * button sets that flag, and so does a RESULT_OK from payment, which also sets the result code
 * before closing.
 */
package com.student.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.view.Utils;
import com.zilunwangluo.education.student.R;

public class StuSignUpActivity extends Base {


    private ImageView mImage;
    private TextView mTitle;
    private TextView mBuyNo;
    private TextView mMoney;
    private TextView mDeterminOrder;
    private Course course;
    public static final int types = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.determine_order_layout);
        setActionBarTitle("确认订单");
        initView();
        // The course is read after initView has run. The confirm listener reads the field only
        // when it is clicked, so it still gets the loaded course. If the extra is absent, setdDate
        // is skipped and the views keep their layout defaults.
        course = (Course) getIntent().getSerializableExtra("Course");
        if (course != null) {
            setdDate(course);
        }

    }

    private void initView() {
        mImage = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        mTitle = (TextView) findViewById(com.github.jdsjlzx.R.id.title);
        mBuyNo = (TextView) findViewById(R.id.buyNo);
        mMoney = (TextView) findViewById(R.id.money);
        mDeterminOrder = (TextView) findViewById(R.id.determinOrder);
        mDeterminOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(StuSignUpActivity.this, StuPayActivity.class).putExtra("Course", course), 1);
            }
        });


        // Any button dismisses the dialog. Only the ok button sets isFinish and calls finish
        // again, and this time finish reaches super.finish.
        dialog = DialogUtil.NewSingleDoubleAlertDialog(this, "", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.ok) {
                    isFinish = true;
                    finish();
                }
            }
        });
    }

    private void setdDate(Course course) {
        NetImageTools.getInstance().setImage(mImage, R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
        // The prefix is "视频课 | " for teach type 2, "线下课 | " for types 0 and 1, and empty for any
        // other value; the course name follows it.
        String s = getCourseType(course);
        s+=course.getName();
        mTitle.setText(Utils.setSpan1( s, 0, 5, 0x30, "#9f2c16"));
        // Only teach type 2 counts its episodes as video lessons; every other type is labelled as
        // offline lessons.
        if (course.getTeachType()==2){
        mBuyNo.setText("购买数量: 1件 (共"+course.getTotal() + "集视频课程)");
         }else{
            mBuyNo.setText("购买数量: 1件 (共"+course.getTotal() + "集线下课程)");

        }
        String s1 = null;
        // Buy type 0 charges per episode, so a price of 50 with a total of 10 shows a total of
        // 500. Any other buy type charges the price once.
        if (course.getBuyType() == 0) {
            s1 = "共1件商品  合计: RMB " + course.getPrice() * course.getTotal();
        } else {
            s1 = "共1件商品  合计: RMB " + course.getPrice();
        }
        mMoney.setText(Utils.setSpan1(s1, 0, 14, 0x27, "#2d2d2d"));
    }


    @Override
    public void finish() {
        // While isFinish is false, a call to finish only shows the dialog, so a back press and any
        // other finish call keep the screen open.
        if (!isFinish) {
            dialog.show();
        } else {
            super.finish();

        }
    }
   /**
    * Set to true just before a finish that is meant to close the screen, so the override skips the
    * dialog.
    */
   private boolean isFinish;
    private Dialog dialog;

    private String getCourseType(Course course) {
        String dd = "";
        if (course.getTeachType() == 2) {
            dd = "视频课 | ";
        } else if (course.getTeachType() == 0) {
            dd = "线下课 | ";
        } else if (course.getTeachType() == 1) {
            dd = "线下课 | ";
        }
        return dd;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment returns here and leaves the screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Payment succeeded, so the success result is passed on and the screen closes without the
        // leave dialog.
        if (requestCode == 1) {
            setResultCode(RESULT_OK);
            isFinish = true;
            finish();
        }
    }
}
