package com.student.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.entity.BooleanResult;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.bean.Course;
import com.student.bean.CourseOrder;
import com.student.bean.CourseOrderResult;
import com.student.bean.ReaderResult;
import com.student.view.Utils;
import com.zilunwangluo.education.student.R;

/**
 * Pays for the Course in the "Course" extra: the order in "orderId", or a new one made on opening.
 * The user picks Alipay or WeChat, pays, and then asks for the result; once the order reads paid,
 * the order screens are told (ACTION_ORDER_STATUS), a library membership ("isVip") is bought and
 * the reader reloaded, and the screen closes with RESULT_OK.
 */
public class StuPayActivity extends Base {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mMoney;
    private RadioGroup mPayChannel;
    private Course course;
    private boolean isVip;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_pay_layout);
        setActionBarTitle("支付订单");
        course = (Course) getIntent().getSerializableExtra("Course");
        isVip = getIntent().getBooleanExtra("isVip", false);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // The openers may pass no course (it had not loaded yet): there is nothing to pay for.
        if (course == null) {
            Toast.makeText(this, "课程信息获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setDate(course);
        // With an orderId passed in, that order is paid and no new one is made.
        if (orderId == null) {
            addCourseOrder();
        }
    }

    private void initView() {
        mImage = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        mTitle = (TextView) findViewById(com.github.jdsjlzx.R.id.title);
        mMoney = (TextView) findViewById(R.id.money);
        mPayChannel = (RadioGroup) findViewById(R.id.pay_channel);
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.check_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder();
            }
        });
    }

    private void setDate(Course course) {
        NetImageTools.getInstance().setImage(mImage, R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
        mTitle.setText(course.getName());
        // The amount as the order screen shows it: price × lessons when buyType is 0 (per lesson).
        String money;
        if (course.getBuyType() == 0) {
            money = "合计: RMB " + course.getPrice() * course.getTotal();
        } else {
            money = "合计: RMB " + course.getPrice();
        }
        // The span covers the first four characters, the label "合计: ".
        mMoney.setText(Utils.setSpan1(money, 0, 4, 0x27, "#2d2d2d"));
    }

    private boolean isAlipay() {
        return mPayChannel.getCheckedRadioButtonId() == R.id.alipay;
    }

    /**
     * Called only when no orderId came in. Until its answer sets orderId, pay and check_pay refuse
     * with a toast, and a refused order leaves them refusing.
     */
    private void addCourseOrder() {
        service2.addCourseOrder(course.getId(), new PayFinished<CourseOrderResult>() {
            @Override
            public void onSuccess(CourseOrderResult result) {
                super.onSuccess(result);
                orderId = result.getResults().getId();
            }
        });
    }

    private void pay() {
        if (orderId == null) {
            Toast.makeText(this, "订单尚未生成", Toast.LENGTH_SHORT).show();
            return;
        }
        // The channel is fixed at the tap, so the toast names the channel the request went to even
        // if the radio changes meanwhile.
        final String channel = isAlipay() ? "支付宝" : "微信";
        // The answer is the channel's order text. No payment SDK is in the app to hand it to, so
        // the payment is made outside it and then checked with check_pay.
        PayFinished<StringResult> finished = new PayFinished<StringResult>() {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                Toast.makeText(StuPayActivity.this, "请在" + channel + "中完成支付后查看结果", Toast.LENGTH_SHORT).show();
            }
        };
        if (isAlipay()) {
            service2.getAlipayOrderInfo(orderId, finished);
        } else {
            service2.getWechatOrderInfo(orderId, finished);
        }
    }

    /**
     * The check goes to the channel selected now, which must be the one the user paid with. A
     * false answer only toasts and leaves the screen open for another check.
     */
    private void checkOrder() {
        if (orderId == null) {
            Toast.makeText(this, "订单尚未生成", Toast.LENGTH_SHORT).show();
            return;
        }
        PayFinished<BooleanResult> finished = new PayFinished<BooleanResult>() {
            @Override
            public void onSuccess(BooleanResult result) {
                super.onSuccess(result);
                if (result.isResults()) {
                    paid();
                } else {
                    Toast.makeText(StuPayActivity.this, "订单尚未支付", Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (isAlipay()) {
            service2.checkOrderAlipay(orderId, finished);
        } else {
            service2.checkOrderWxPay(orderId, finished);
        }
    }

    /**
     * The broadcast goes out before the membership purchase, so the order screens update even if
     * that purchase is refused. A refusal only shows its message and leaves this screen open.
     */
    private void paid() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setAction("ACTION_ORDER_STATUS");
        intent.putExtra("status", CourseOrder.Account_Paid);
        intent.putExtra("orderId", orderId);
        sendBroadcast(intent);
        if (isVip) {
            buyMemberService();
        } else {
            close();
        }
    }

    /** The paid membership course makes the reader a member; the stored reader is then reloaded. */
    private void buyMemberService() {
        service2.buyMemberService(new PayFinished<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getReader();
            }
        });
    }

    /**
     * Reads the logged-in user's id, so UserDate must hold a user here.
     */
    private void getReader() {
        service2.getReader(UserDate.getUserDate(this).getUser().getId(), new PayFinished<ReaderResult>() {
            @Override
            public void onSuccess(ReaderResult result) {
                super.onSuccess(result);
                // A null reader leaves the stored one as it was.
                if (result.getResults() != null) {
                    UserDate.getUserDate(StuPayActivity.this).setReader(result.getResults());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The membership is paid either way; only the stored reader may be stale.
                close();
            }
        });
    }

    private void close() {
        setResultCode(RESULT_OK);
        finish();
    }

    /** A request of this screen: a progress dialog while it runs, and a refusal's message shown. */
    private class PayFinished<T> extends ServiceFinished<T> {

        /**
         * Every request of this screen shows the "请等待..." dialog while it runs.
         */
        PayFinished() {
            super(StuPayActivity.this, true, "请等待...");
        }

        @Override
        public void onNotSuccess(StringResult result) {
            super.onNotSuccess(result);
            // A refusal never closes the screen, so the user can pick another channel or try
            // again.
            Toast.makeText(StuPayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
