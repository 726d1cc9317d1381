/*
 * Lets a student rate and review a purchased course order, then tells the rest of the app about
 * it. onCreate reads the CourseOrder passed as the "order" extra, keeps its id, wires the views
 * and fills the course summary through setDate. Both the toolbar confirm button and the
 * default-comment dialog end in PostCourseOrderComment. That method sends the order id, the
 * comment text held in deString and the whole-number rating. Only a successful post sets
 * isEvaluate; until then the back key and the up button open the dialog instead of closing the
 * screen.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseOrder;
import com.zilunwangluo.education.student.R;

public class OrderWirteCommentActivity extends Base {
    private RatingBar ratingbar;
    private EditText edit;
    private AlertDialog mProgress;
    private Dialog dialog;
    /**
     * Starts as preset default comment text, so the dialog path submits it unchanged; the confirm
     * button overwrites it with the typed text before posting.
     */
    private String deString = "好评！老师人很nice ,讲的也很详细。。";
    private ImageView headSubject, image;
    private TextView type, nameSubject, money,keNo,text,time;
    private CourseOrder courseOrder;
    private String orderId;
    /**
     * Set only in onSuccess; while false, back and up navigation are redirected to the
     * default-comment dialog.
     */
    private boolean isEvaluate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_write_comment_layout);
        setActionBarTitle("发布评价");
        getDosome2().setVisibility(View.VISIBLE);
        getDosome2().setText("确定");
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a rating of zero or less is rejected first, then text
                // shorter than 10 characters, so at most one toast appears per tap.
                if (ratingbar.getRating() <= 0) {
                    Toast.makeText(OrderWirteCommentActivity.this, "请评分", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edit.getText().toString().length() < 10) {
                    Toast.makeText(OrderWirteCommentActivity.this, "评价不能少于10个字!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copying the text into deString is required because PostCourseOrderComment reads
                // the field, not the EditText.
                deString = edit.getText().toString();
                PostCourseOrderComment();
            }
        });
        // The launching Intent must carry a CourseOrder under "order"; if the extra is missing,
        // courseOrder is null and the next line throws.
        courseOrder = (CourseOrder) getIntent().getSerializableExtra("order");
        orderId = courseOrder.getId();
        // initView must run before setDate, since setDate writes into the views that initView
        // looks up.
        initView();
        setDate(courseOrder.getCourse());
    }

    private void initView() {
        image = findViewById(R.id.image);
        ratingbar = findViewById(R.id.ratingbar);
        edit = findViewById(R.id.edit);
        headSubject = findViewById(R.id.head_subject);
        type = findViewById(R.id.type);
        nameSubject = findViewById(R.id.name_subject);
        money = findViewById(R.id.money);
        text = findViewById(R.id.text);
        keNo = findViewById(R.id.ke_No);
        time = findViewById(R.id.time);

        // The field is typed as AlertDialog but holds a ProgressDialog; PostCourseOrderComment
        // shows it and onFinished dismisses it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");

        dialog = DialogUtil.createDoubleAlertDialog(OrderWirteCommentActivity.this, "提示", "您还未评价，是否提交默认评价？",
                "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Both buttons dismiss first. Only ok posts, and it skips the confirm
                        // button's checks, sending whatever rating the bar shows with the text
                        // currently in deString.
                        switch (view.getId()) {
                            case R.id.ok:
                                PostCourseOrderComment();
                                break;
                            case R.id.cancel:
                                break;
                        }
                    }
                });

        setUpImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a review has been posted the up button simply closes the screen; before
                // that it asks whether to submit the default comment.
                if (isEvaluate) {
                    finish();
                } else {
                    dialog.show();
                }
            }
        });
    }
    private void setDate(Course results) {
        nameSubject.setText(results.getName());
        money.setText(""+results.getPrice());
        // buyType 0 labels the price per class hour; any other value labels it as a plain amount,
        // e.g. price 80 shows "80" followed by " 元".
        if (results.getBuyType() == 0) {
            text.setText(" 元/课时");
        } else {
            text.setText(" 元");
        }

        keNo.setText("共" + results.getTotal() + "节");
        // The time range is shown only when all four formatted parts are non-empty; if any
        // DateUtil call yields empty text, the whole line is cleared rather than shown in part.
        if (!TextUtils.isEmpty(DateUtil.getTimeStr(results.getBegindate() + "")) && !TextUtils.isEmpty(DateUtil.getTimeStr(results.getEnddate() + "")) && !TextUtils.isEmpty(DateUtil.times(results.getBegingTime() + ""))
                && !TextUtils.isEmpty(DateUtil.timesAdd(results.getBegingTime() + "", results.getCourseTime()))) {
            time.setText(DateUtil.getTimeStr(results.getBegindate() + "") + " - " + DateUtil.getTimeStr(results.getEnddate() + "") + " " + DateUtil.times(results.getBegingTime() + "") + " - " + DateUtil.timesAdd(results.getBegingTime() + "", results.getCourseTime()));
        } else {
            time.setText("");
        }
        // Both image views get the same course image URL, resolved through getRealUrl, with
        // R.drawable.ic_user passed alongside it.
        NetImageTools.getInstance().setImage(headSubject, R.drawable.ic_user, NetImageTools.getRealUrl(results.getImg()));
        NetImageTools.getInstance().setImage(image, R.drawable.ic_user, NetImageTools.getRealUrl(results.getImg()));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen stays open while the dialog is
        // shown; once isEvaluate is true the default handling applies.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isEvaluate) {
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void PostCourseOrderComment() {
        mProgress.show();
        // The rating is cast to int before being sent as a string, so a bar at 3.5 posts "3".
        service2.PostCourseOrderComment(orderId, deString, "" + (int) ratingbar.getRating(), new ServiceFinished(OrderWirteCommentActivity.this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(Object resultObj) {
                super.onSuccess(resultObj);
                // Marking the review done first means the back and up handlers no longer show the
                // dialog. The broadcast then carries Have_Evaluation and this order id under
                // action ACTION_ORDER_STATUS.
                isEvaluate = true;
                Toast.makeText(OrderWirteCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("status", CourseOrder.Have_Evaluation);
                intent.putExtra("orderId", orderId);
                intent.setAction("ACTION_ORDER_STATUS");
                sendBroadcast(intent);
                finish();
            }
        });
    }

}
