/*
 * Header of a group-class screen that waits for a Course posted on EventBus under the tag
 * "result3". It then fills the subject, title, price and headcount views, picks the reached price
 * tier, starts a countdown to the share end date and requests the students who have joined.
 * onCreateView registers with EventBus and builds the views once, showing a progress dialog that
 * stays up until the event arrives or the student request finishes; onDestroy cancels the timer
 * and unregisters. The joined-student list is shared by the horizontal RecyclerView adapter and
 * the click handler, which hands it to PinBanStudentDetailsActivity.
 */
package com.student.pingban;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.bean.Course;
import com.student.pingban.adapter.StudentsAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PinBanHeadFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private StudentsAdapter studentsAdapter;
    private ArrayList<User> student_list;
    private TextView mPinbanCount,mType,mTitle,mMoney,mTime,mCount;
    private RadioButton mRadio1,mRadio2,mRadio3;
    private RadioGroup mRadioGroup;
    private AlertDialog mProgress;
    /**
     * Cached root view, kept so that a recreated view hierarchy reuses the same widgets and data.
     */
    private View view;
    private CountDownTimer timer;
    /**
     * Hours and minutes of the remaining time, recomputed on every countdown tick.
     */
    private int hours,min;
    /**
     * Set by onRecieve; getShareUserByCourse needs it, so that request can only run after the
     * event.
     */
    private String Course_id;
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens before the view exists, but onRecieve writes to the views, so an
        // event that is delivered before initView runs would hit null fields.
        EventBus.getDefault().register(this);
        if (view == null){
            view = inflater.inflate(R.layout.pinban_head_layout,container,false);
            initView(view);
        }else {
            // A reused view may still be attached to its previous container, and Android throws if
            // a view with a parent is added again, so it is detached first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null){
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        mType = (TextView) view.findViewById(R.id.type);
        mTitle = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
        mMoney = (TextView) view.findViewById(R.id.money);
        mCount = (TextView) view.findViewById(R.id.count);
        mTime = (TextView) view.findViewById(com.github.jdsjlzx.R.id.time);
        mRadio1 = (RadioButton) view.findViewById(R.id.radio1);
        mRadio2 = (RadioButton) view.findViewById(R.id.radio2);
        mRadio3 = (RadioButton) view.findViewById(R.id.radio3);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mPinbanCount = (TextView) view.findViewById(R.id.pinban_count);
        mPinbanCount.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        student_list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        studentsAdapter = new StudentsAdapter(getActivity(),R.layout.student_list_item_layout,student_list);
        mRecyclerView.setAdapter(studentsAdapter);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        // The dialog is shown at once and stays up until onRecieve ends or the student request
        // reports onFinished.
        mProgress.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pinban_count){
            Intent intent = new Intent(getActivity(), PinBanStudentDetailsActivity.class);
            // The whole ArrayList of User travels as a Serializable extra;
            // PinBanStudentDetailsActivity reads it back under the same "userList" key.
            intent.putExtra("userList", student_list);
            startActivity(intent);
        }
    }

    /**
     * Requests the users sharing the course whose id onRecieve stored, adds them to the adapter's
     * list and updates the count label with the list size.
     */
    public void getShareUserByCourse() {
        service2.getShareUserByCourse(Course_id, new ServiceFinished<UserResultList>(getActivity()) {
            @Override
            public void onSuccess(UserResultList userPageResult) {
                super.onSuccess(userPageResult);
                student_list.addAll(userPageResult.getResults());
                mPinbanCount.setText("拼班学员(" + student_list.size() + ")");
                studentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                // onFinished is where the dialog is dismissed, so it closes on success and on
                // failure alike.
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    @Subscriber(tag = "result3")
    public void onRecieve(final Course results){
        Course_id = results.getId();
        user = results.getUser();
        mType.setText(results.getCourseSubject().getName());
        mTitle.setText(results.getName());
        mMoney.setText(results.getOldPrice() + "");
        // The shortfall is max minus current, e.g. max 5 and 3 joined gives 2 still needed; a full
        // class shows 0.
        mCount.setText("元," + results.getStudentNumMax() + "人拼班课,还差" + (results.getStudentNumMax() - results.getStudentNumNow()) + "人");
        getShareUserByCourse();

        // A tier is shown only when its threshold is positive; each of the three tiers follows the
        // same pattern.
        if (results.getShareNum1() > 0){
            mRadio1.setText("满" + results.getShareNum1() + "人" + "\n￥" + results.getSharePrice1());
            mRadio1.setVisibility(View.VISIBLE);
        }else {
            mRadio1.setVisibility(View.GONE);
        }
        if (results.getShareNum2() > 0){
            mRadio2.setText("满" + results.getShareNum2() + "人" + "\n￥" + results.getSharePrice2());
            mRadio2.setVisibility(View.VISIBLE);
        }else {
            mRadio2.setVisibility(View.GONE);
        }
        if (results.getShareNum3() > 0){
            mRadio3.setText("满" + results.getShareNum3() + "人" + "\n￥" + results.getSharePrice3());
            mRadio3.setVisibility(View.VISIBLE);
        }else {
            mRadio3.setVisibility(View.GONE);
        }

        // Tier 1 and 2 checks use raw thresholds, so a hidden one of them with a share number of 0
        // still counts as reached. If a shown tier 3 is met, radio 3 is checked last and wins.
        if (results.getStudentNumNow() >= results.getShareNum1() && (results.getStudentNumNow() < results.getShareNum2())){
            mRadio1.setChecked(true);
        }else if (results.getStudentNumNow() >= results.getShareNum2() && (results.getStudentNumNow() < results.getShareNum3())){
            mRadio2.setChecked(true);
        }
        // With thresholds 3, 5 and 8 and 9 students joined, neither branch above matches, since 9
        // is not below 8, so only this check selects radio 3.
        if (results.getShareNum3() > 0 && results.getStudentNumNow() >= results.getShareNum3()){
            mRadio3.setChecked(true);
        }
        // If the end date has already passed, the remaining time is zero or negative and
        // CountDownTimer calls onFinish at once, so the ended text appears without any ticks.
        Long aLong = results.getShareEndDate() - System.currentTimeMillis();
        timer = new CountDownTimer(aLong,1000L) {
            @Override
            public void onTick(long ms) {
                // Splits the remaining milliseconds: 3,725,000 ms gives mc 3725, hours 1, minutes
                // 62 - 60 = 2 and seconds 5, shown as 01:02:05. Hours are not wrapped at 24, so 30
                // hours left shows as 30.
                long mc = ms / 1000L;
                hours = (int) (mc / 3600L);
                min = (int) (mc / 60L - hours * 60);
                mTime.setText("距结束" + String.format("%02d:%02d:%02d\n", hours, min, mc % 60L) + results.getStudentNumMax() + "人拼班课,还差" + (results.getStudentNumMax() - results.getStudentNumNow()) + "人");
            }

            @Override
            public void onFinish() {
                mTime.setText("已结束" + results.getStudentNumMax() + "人拼班课,还差" + (results.getStudentNumMax() - results.getStudentNumNow()) + "人");
                // Clearing the field lets onDestroy's later cancelTimer call skip a timer that has
                // already finished.
                cancelTimer();
            }
        }.start();

        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    private void cancelTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

}
