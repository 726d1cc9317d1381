/*
 * Shows a group-class course after the student has signed up: it counts down to the sharing
 * deadline, offers a QQ share, lets the student message or call the publisher, and opens the list
 * of co-enrolled students. onCreate builds the views, reads the course id from the intent and
 * starts two separate requests. getCourse fills the page through setValue and stores the course in
 * both course and result. getShareUserByCourse appends the enrolled users to student_list and
 * refreshes the horizontal list. Until the course has loaded, the share click returns early, and
 * so do the contact and phone clicks for logged-in users; the Tencent instance is created in
 * initView, receives activity results and is released in onDestroy.
 */
package com.student.pingban;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.IsLoginUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.VerticalImageSpan;
import com.student.bean.Course;
import com.student.bean.CourseResult;
import com.student.pingban.adapter.StudentsAdapter;
import com.student.popupwindows.SharepopupWindow;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 拼班报名成功分享页面
 */

public class StuPingBanSignUpActivity extends Base implements View.OnClickListener{

    private TextView mShare;
    private TextView mTimes;
    private RecyclerView mRecyclerView;
    private StudentsAdapter adapter;
    private ImageView mHead;
    private TextView mType;
    private TextView mName;
    private TextView mStudentNo;
    private TextView mMoney;
    /**
     * Course id taken from the launching intent; both requests send it to the server.
     */
    private String id;
    private AlertDialog mProgress;
    private CountDownTimer timer;
    /**
     * Written on every tick and read only inside onTick.
     */
    private int hours;
    private int min;
    private TextView mText;
    private TextView mKeNo;
    private TextView mTime;
    private TextView mMoneyS;
    private TextView mCount;
    private TextView mTotal;

    private TextView mStudentNos;
    private TextView contact;
    private TextView phone;
    /**
     * Null until the course request succeeds, which is what the contact and phone clicks test for.
     */
    private com.student.bean.Course course;
    /**
     * Backing list shared with StudentsAdapter and sent to the detail screen; the code here only
     * ever appends to it.
     */
    private ArrayList<User> student_list;

    /**
     * Set to the same object as course in setValue; the share click tests this field rather than
     * course.
     */
    private Course result;
    /**
     * Base share link; the course id is passed separately to SharepopupWindow.
     */
    private String url = "http://www.edu-app.example/education/web/course.html?id=";

    private Tencent mTencent; // qq分享对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingban_sign_up_layout);
        setActionBarTitle("报名成功");
        initView();
        id = getIntent().getStringExtra("id");
        getCourse();
        getShareUserByCourse();
    }

    private void initView() {
        mShare = (TextView) findViewById(R.id.share);
        mShare.setOnClickListener(this);
        mTimes = (TextView) findViewById(R.id.times);
        mStudentNos = (TextView) findViewById(R.id.student_nos);
        mStudentNos.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mHead = (ImageView) findViewById(R.id.head);
        mType = (TextView) findViewById(R.id.type);
        mName = (TextView) findViewById(R.id.name);
        mStudentNo = (TextView) findViewById(R.id.student_no);
        mMoney = (TextView) findViewById(R.id.money);
        mText = (TextView) findViewById(com.github.jdsjlzx.R.id.text);
        mKeNo = (TextView) findViewById(R.id.ke_No);
        mTime = (TextView) findViewById(com.github.jdsjlzx.R.id.time);
        mMoneyS = (TextView) findViewById(R.id.money_s);
        mCount = (TextView) findViewById(R.id.count);
        mTotal = (TextView) findViewById(R.id.total);
        contact = (TextView) findViewById(com.google.android.gms.R.id.contact);
        phone = (TextView) findViewById(R.id.phone);
        // The progress dialog must exist before onCreate calls getCourse, which shows it.
        mProgress = new ProgressDialog(StuPingBanSignUpActivity.this);
        mProgress.setMessage("请等待...");
        student_list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(StuPingBanSignUpActivity.this);
        // Horizontal orientation lays the enrolled students out as a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter holds student_list itself, so getShareUserByCourse only has to add to the
        // list and notify.
        adapter = new StudentsAdapter(this,R.layout.student_list_item_layout,student_list);
        mRecyclerView.setAdapter(adapter);

        //qq分享
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());


        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users wait for the course to load, while logged-out users fall through
                // to the login screen even before it has loaded.
                if (course == null && IsLoginUtil.getLoginState(StuPingBanSignUpActivity.this))
                    return;
                if (IsLoginUtil.getLoginState(StuPingBanSignUpActivity.this))
                    startActivity(new Intent(StuPingBanSignUpActivity.this, Letter.class).putExtra("data", course.getUser()));
                else
                    IsLoginUtil.goLogin(StuPingBanSignUpActivity.this);
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (course == null && IsLoginUtil.getLoginState(StuPingBanSignUpActivity.this))
                    return;
                if (IsLoginUtil.getLoginState(StuPingBanSignUpActivity.this)) {
                    // The publisher's opentel flag blocks dialing before the number is even
                    // checked.
                    if (!course.getUser().isOpentel()) {
                        Toast.makeText(StuPingBanSignUpActivity.this, "用户设置不允许打电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(course.getUser().getTel())) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent callIntent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + course.getUser().getTel()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    }else
                        Toast.makeText(StuPingBanSignUpActivity.this, "用户未设置", Toast.LENGTH_SHORT).show();
                }else
                    IsLoginUtil.goLogin(StuPingBanSignUpActivity.this);
            }
        });

    }

    private void getCourse() {
        // Shown here and dismissed in onFinished.
        mProgress.show();
        RequestParams params = new RequestParams();
        params.put("id",id);
        service2.edufindCourse(params, new ServiceFinished<CourseResult>(this) {
            @Override
            public void onSuccess(CourseResult courseResult) {
                super.onSuccess(courseResult);
                // setValue runs only on success, so after a failure the page stays unfilled and
                // course stays null.
                course = courseResult.getResults();
                setValue(course);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });

    }

    public void getShareUserByCourse(){

        service2.getShareUserByCourse(id, new ServiceFinished<UserResultList>(this) {
            @Override
            public void onSuccess(UserResultList userResultList) {
                super.onSuccess(userResultList);
                // Results are appended to whatever the list already holds, and the header shows
                // the total afterwards, so three users give 拼班学员(3).
                student_list.addAll(userResultList.getResults());
                mStudentNos.setText("拼班学员("+student_list.size()+")");
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Stops the countdown and clears the field; does nothing when no timer exists.
     */
    private void cancelTimer(){
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    private void setValue(final Course course) {
        result = course;
        //距结束时间
        Long m = course.getShareEndDate() - System.currentTimeMillis();
        timer = new CountDownTimer(m, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 3,725,400 ms left gives time 3725, hours 1, min 62 - 60 = 2 and
                // seconds 5, shown as 01:02:05.
                long time = millisUntilFinished/1000;
                StringBuilder sb = new StringBuilder();

                hours = (int) (time / 3600);
                min = (int) ((time / 60) - hours * 60);
                sb.append("距结束");
                sb.append(String.format("%02d:%02d:%02d\n", hours,min, time%60));
                sb.append(course.getStudentNumMax());
                sb.append("人拼班课,还差");
                // Spots still open are max minus current enrolment, so a maximum of 10 with 7
                // enrolled shows 还差3人.
                sb.append((course.getStudentNumMax().intValue() - course.getStudentNumNow().intValue()));
                sb.append("人");
                mTimes.setText(sb);
            }

            @Override
            public void onFinish() {
                StringBuilder sb = new StringBuilder();
                sb.append("距结束");
                sb.append("00:00\n");
                sb.append(course.getStudentNumMax());
                sb.append("人拼班课,还差");
                sb.append((course.getStudentNumMax().intValue() - course.getStudentNumNow().intValue()));
                sb.append("人");
                mTimes.setText(sb);
                cancelTimer();
            }
        };
        timer.start();


        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int startIndex = ssb.length();
        // The image span below covers exactly these ten characters, from startIndex to length, and
        // carries the teaching-type icon.
        ssb.append("[abstract]");


        VerticalImageSpan span = null;
        int length = ssb.length();
        if(course.getTeachType() != null){
            // 0 and 1 pick their own drawables and any other value gets online_teaching; a null
            // type skips the icon and shows the plain name.
            switch (course.getTeachType()){
                case 0:
                    span = new VerticalImageSpan(this,R.drawable.teacher_come);
                    break;
                case 1:
                    span = new VerticalImageSpan(this,R.drawable.students_come_to);
                    break;
                default:
                    span = new VerticalImageSpan(this,R.drawable.online_teaching);
                    break;
            }
            ssb.setSpan(span, startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("  ");
            ssb.append(course.getName());
            mName.setText(ssb);
        }else{
            mName.setText(course.getName());
        }

        //0--元/每课时,1--元
        if (course.getBuyType() == 0) {
            mText.setText(" 元/课时");
        } else {
            mText.setText(" 元");
        }

        mMoney.setText("" + course.getPrice());
        mStudentNo.setText("已报名" + course.getStudentNumNow() + "人/" + "共" + course.getTotal() + "节");

        // The schedule line is set only when all four formatted parts are non-empty; otherwise it
        // is cleared rather than partly filled.
        if (!TextUtils.isEmpty(DateUtil.getTimeStr(course.getBegindate() + "")) && !TextUtils.isEmpty(DateUtil.getTimeStr(course.getEnddate() + "")) && !TextUtils.isEmpty(DateUtil.times(course.getBegingTime() + "")) && !TextUtils.isEmpty(DateUtil.timesAdd(course.getBegingTime()+"",course.getCourseTime()))) {
            mKeNo.setText(DateUtil.getTimeStr(course.getBegindate() + "") + " - " + DateUtil.getTimeStr(course.getEnddate() + "") + " " + DateUtil.times(course.getBegingTime() + "") + "-" + DateUtil.timesAdd(course.getBegingTime()+"",course.getCourseTime()));
        } else {
            mKeNo.setText("");
        }

        // A null or "0" latitude or longitude counts as unset and hides the distance view while
        // keeping its layout space.
        if (course.getLang() == null || course.getLang().equals("0") || course.getLat() == null || course.getLat().equals("0"))
            mTime.setVisibility(View.INVISIBLE);
        else {
            mTime.setVisibility(View.VISIBLE);
            final User user = UserDate.getUserDate(StuPingBanSignUpActivity.this).getUser();
            final TextView timeView = mTime;
            // Any exception while parsing or measuring, such as a missing user location, is caught
            // and leaves the distance text unchanged.
            mTime.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        double dis = DistanceUtil.getDistance(Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()), Double.parseDouble(course.getLat()), Double.parseDouble(course.getLang()));
                        timeView.setText(DistanceUtil.friendlyDistance(dis));
                    } catch (Exception e) {

                    }
                }
            });
        }

        NetImageTools.getInstance().setImage(mHead, R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
        mMoneyS.setText("" + course.getPrice());
        mCount.setText("" + course.getTotal());
        //0--元/每课时,1--元
        if (course.getBuyType() == 0) {

            // Per-lesson pricing multiplies by the lesson count, so a price of 50 over 20 lessons
            // shows 1000; otherwise the price is already the total.
            mTotal.setText(""+course.getPrice()*course.getTotal());
        } else {
            mTotal.setText(""+course.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:
                if(result == null)
                    return;
                SharepopupWindow pWindow = new SharepopupWindow();
                // The id, name, msg and img come from result, and BaseUiListener reports the share
                // outcome as toasts.
                pWindow.initPopuptWindow(StuPingBanSignUpActivity.this, phone, url, result.getId(), result.getName(), result.getMsg(), mTencent, new BaseUiListener(), result.getImg());
                break;
            case R.id.student_nos://点击查看用户列表
                // Sends the list as it stands, which is still empty if the users request has not
                // returned yet.
                startActivity(new Intent(StuPingBanSignUpActivity.this,PinBanStudentDetailsActivity.class).putExtra("userList",student_list));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped before they reach the Tencent instance.
        if(resultCode!=RESULT_OK){
            return;
        }
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放Tencent资源
        mTencent.releaseResource() ;
    }

    /**
     * Turns the outcome of a QQ share started from the share popup into a toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(StuPingBanSignUpActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(StuPingBanSignUpActivity.this,e.errorMessage.toString(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(StuPingBanSignUpActivity.this,"分享已取消",Toast.LENGTH_SHORT).show();
        }
    }
}
