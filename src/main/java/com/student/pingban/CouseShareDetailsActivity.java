/*
 * Shows the details of one course-sharing request that arrives as a serialized CourseShare under
 * the intent extra "date". onCreate inflates the layout, binds the views in initView and only then
 * fills them in initDate, so initView must run first or initDate would write to null fields.
 */
package com.student.pingban;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.CircleImageView;
import com.student.bean.CourseShare;
import com.zilunwangluo.education.student.R;

public class CouseShareDetailsActivity extends Base {

    private CircleImageView head;
    private TextView name,relaseTime,address,yaoqiu,title,money,fuhao,time,icon,contact;
    private Bundle bundle;
    private CourseShare courseShare;
    private Dialog dialog;
    private AlertDialog mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_release_details);
        setActionBarTitle("需求详情");

        initView();

        // The extra must be present: initDate dereferences the object, its user and its subject
        // with no null checks, so a missing extra crashes here.
        courseShare = (CourseShare) getIntent().getSerializableExtra("date");

        initDate(courseShare);


    }

    private void initView() {
        icon = (TextView) findViewById(com.github.jdsjlzx.R.id.icon);
        title = (TextView) findViewById(com.github.jdsjlzx.R.id.title);
        fuhao = (TextView) findViewById(R.id.fuhao);
        money = (TextView) findViewById(R.id.money);
        time = (TextView) findViewById(com.github.jdsjlzx.R.id.time);
        head = (CircleImageView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        relaseTime = (TextView) findViewById(R.id.relase_time);
        yaoqiu = (TextView) findViewById(R.id.yaoqiu);
        contact = (TextView) findViewById(com.google.android.gms.R.id.contact);
        // The contact row is hidden on this screen whatever the data holds.
        contact.setVisibility(View.GONE);
        mProgress  = new ProgressDialog(CouseShareDetailsActivity.this);
        mProgress.setMessage("请等待...");

    }

    private void initDate(CourseShare courseShare) {
        name.setText(courseShare.getUser().getNickname());
        title.setText(courseShare.getName()+"");
        // The price is compared through its string form, so only a value that prints exactly as
        // "0" counts as unpriced; then the currency symbol is hidden and the negotiable-price text
        // replaces the number.
        if((courseShare.getPrice()+"").equals("0")){
            fuhao.setVisibility(View.GONE);
            money.setText("价格面议");
        }else{
            money.setText(courseShare.getPrice() + "");
        }

        // The avatar URL comes from getRealUrl on the user's head image, with ic_user as the
        // placeholder drawable.
        NetImageTools.getInstance().setImage(head,R.drawable.ic_user, NetImageTools.getRealUrl(courseShare.getUser().getHeadImg()));

        // A null teach type shows the address alone; 0 means the teacher travels (as for a Course)
        // and any other value means the student travels.
        if (courseShare.getTeachType() != null){
            String s1 = "";
            if (courseShare.getTeachType() == 0){
                s1 = "老师上门";
            }else {
                s1 = "学生上门";
            }
            address.setText(courseShare.getAddress()+ " | " + s1);
        }else {
            address.setText(courseShare.getAddress());
        }
        // Timestamps are turned into strings by appending an empty string because the DateUtil
        // formatters take strings.
        relaseTime.setText(DateUtil.stampToDate(courseShare.getCreateTime()+""));
        String s1 = courseShare.getBeginDate()+"";
        String e1 = courseShare.getEndDate()+"";
        String tiem = DateUtil.stampToDateM(s1)  +" - "+ DateUtil.stampToDateM(e1);
        // The time part reads "start - end", where the end is not a stored field but timesAdd
        // applied to beginTime with 1; the date range before it comes from beginDate and endDate.
        time.setText(tiem+" | " + DateUtil.times(courseShare.getBeginTime()+"") + " - " + DateUtil.timesAdd(courseShare.getBeginTime()+"", 1));

        icon.setText(courseShare.getCourseSubject().getName());
        yaoqiu.setText(courseShare.getReason());
    }
}
