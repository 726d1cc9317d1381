/*
 * Binds course orders into RecyclerView rows. Each row shows the course name, image, price
 * summary, teaching type and a status label, and the status code decides which action buttons are
 * visible. The course is read from the order's JSON snapshot when that parses, and from the live
 * course otherwise. Cancel and complete go through one shared confirm dialog, then call
 * AppService. On success they show a toast and send the ACTION_ORDER_STATUS broadcast; completing
 * also opens the comment screen for that order. The dialog and progress fields are shared by all
 * rows and hold only the most recent instance.
 */
package com.student.order.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseOrder;
import com.student.bean.CourseRefundProcessResult;
import com.student.order.OrderWirteCommentActivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHoler> {
    /**
     * Replaced by a new ProgressDialog on each cancel or verify call and dismissed when that
     * request finishes.
     */
    private AlertDialog mProgress;
    Context mContext;
    ArrayList<CourseOrder> mData;
    /**
     * Row layout inflated for every holder; it must contain every id that MyViewHoler looks up.
     */
    int ResourceID;

    /**
     * Keeps the caller's list reference; changes to it need the owner's notify calls to reach the
     * rows.
     */
    public OrderAdapter(Context mContext, int ResourceID, ArrayList<CourseOrder> mData) {
        this.mContext=mContext;
        this.mData = mData;
        this.ResourceID = ResourceID;
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
        MyViewHoler myViewHoler = new MyViewHoler(view);
        return myViewHoler;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {
        // prefer the course snapshot stored with the order, fall back to the live course
        Course course;
        if (TextUtils.isEmpty(mData.get(position).getSnapshot())) {
            course = mData.get(position).getCourse();
        } else {
            // A snapshot that fails to parse gives null, and the code falls back to the live
            // course.
            course = Jsoner.parseObjectAgency(mData.get(position).getSnapshot(), Course.class);
            if (course == null) {
                course = mData.get(position).getCourse();
            }
        }
        // From here on the course must be non-null, because its fields are read directly.
        holer.name.setText(course.getName());
        NetImageTools.getInstance().setImage(holer.head, R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
        // Buy type 0 charges per lesson, so the total is price × total: 50 per lesson for 10
        // lessons shows 500. Other buy types treat the price as the whole course total.
        if (course.getBuyType() == 0) {
            holer.total.setText(course.getPrice() + "元/课时,共" + course.getTotal() + "课时,合计" + course.getPrice() * course.getTotal());
            holer.money.setText(course.getPrice() * course.getTotal() + "");
        } else {
            holer.total.setText("共" + course.getTotal() + "课时,合计" + course.getPrice());
            holer.money.setText(course.getPrice() + "");
        }
        // getState also sets button visibility, so it must run on every bind, since holders are
        // recycled across rows.
        holer.orderState.setText(getState(holer, mData.get(position).getStatus(), mData.get(position).getVerifyTime(), course));
        // The teaching type is read from the live course, not the snapshot.
        holer.courseType.setText(getCourseType(mData.get(position).getCourse()));
        final String orderId = mData.get(position).getId();
        // Position is captured at bind time; verifyCourseOrder later uses it to read the order
        // from mData.
        final int at = position;
        holer.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask("您确定要取消吗？", new Runnable() {
                    public void run() {
                        canceledOrder(orderId, at);
                    }
                });
            }
        });
        holer.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask("您确定课程已上完吗？", new Runnable() {
                    public void run() {
                        verifyCourseOrder(orderId, at);
                    }
                });
            }
        });
    }

    /** The confirm dialog of the row's cancel and complete buttons: "确定" runs the call. */
    private void ask(String question, final Runnable call) {
        // Stores the dialog in the shared field so the listener can dismiss it. Only the button
        // with id R.id.ok runs the action; any other button only closes the dialog.
        dialog = DialogUtil.createDoubleAlertDialog(mContext, "提示", question, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.ok) {
                    call.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends an implicit broadcast with no extras; this adapter does not change mData itself after
     * a cancel or verify.
     */
    private void refresh() {
        Intent intent = new Intent();
        intent.setAction("ACTION_ORDER_STATUS");
        mContext.sendBroadcast(intent);
    }

    /**
     * Teach type 2 gives the video label, 0 and 1 give the offline label, and any other value
     * gives an empty string.
     */
    private String getCourseType(Course course) {

        String courseType = "";
        if (course.getTeachType() == 2) {
            courseType = "视频";
        } else if (course.getTeachType() == 0) {
            courseType = "线下";
        } else if (course.getTeachType() == 1) {
            courseType = "线下";
        }
        return courseType;
    }

    private String getCourseCount(String beginDates) {
        if (TextUtils.isEmpty(beginDates)) return "";
        int temp = 0;
        try {
            JSONArray beginDateArray = new JSONArray(beginDates);
            for (int i = 0; i < beginDateArray.length(); i++) {
                long value = DateUtil.dateToStamp2(((JSONObject) beginDateArray.get(i)).getString("beginDate") + ":00") - System.currentTimeMillis();
                if (value > 0) {
                    temp++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (temp == 0) return "";
        return "/" + temp + "节未上";
    }

    private void canceledOrder(final String orderId, final int position) {
        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("请等待...");
        mProgress.show();
        // Any onSuccess callback here shows the cancel toast and broadcasts; result.isSuccess() is
        // not checked, unlike the refund screen.
        AppService.getInstance(mContext).canceledOrder(orderId, new ServiceFinished<CourseRefundProcessResult>(mContext) {

            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseRefundProcessResult result) {
                super.onSuccess(result);
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                refresh();
            }
        });
    }

    /**
     * After the verify call succeeds, it shows a toast, broadcasts, and opens the comment screen
     * with the order under the extra "order".
     */
    private void verifyCourseOrder(String orderId, final int position) {
        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("请等待...");
        mProgress.show();
        AppService.getInstance(mContext).verifyCourseOrder(orderId, new ServiceFinished<CourseRefundProcessResult>(mContext) {

            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseRefundProcessResult result) {
                super.onSuccess(result);
                Toast.makeText(mContext, "确认成功", Toast.LENGTH_SHORT).show();
                refresh();
                // Reads the order at the captured position, so mData must not have shifted between
                // bind and this callback.
                mContext.startActivity(new Intent(mContext, OrderWirteCommentActivity.class).putExtra("order", mData.get(position)));
            }
        });
    }

    /**
     * Maps a status code to its label and sets the visibility of the refund, pay, cancel,
     * complaint, evaluate and complete buttons. Every code from 0 to 10 sets all six. Any other
     * code returns an empty label and leaves the buttons as the previous bind left them.
     */
    private String getState(MyViewHoler holer, int state, Long verdifyTime, Course course) {
        // Resets the refund label first, because status 4 changes it and recycled holders would
        // otherwise keep that text.
        holer.refund.setText("退款");
        String text = "";
        switch (state) {
            case 0:
                text = "待付款";
                holer.refund.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.VISIBLE);
                holer.cancel.setVisibility(View.VISIBLE);
                holer.cancel.setTextColor(Color.parseColor("#999999"));
                holer.cancel.setBackgroundResource(R.drawable.order_item_selected);
                holer.complaint.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                break;
            case 1:
                text = "已付款";
                holer.complaint.setVisibility(View.VISIBLE);
                // Refund is offered only for a paid course; a free course (price 0) hides it.
                if (course.getPrice() > 0) {
                    holer.refund.setVisibility(View.VISIBLE);
                    holer.refund.setText("退款");
                } else {
                    holer.refund.setVisibility(View.GONE);
                }
                holer.complaint.setTextColor(Color.parseColor("#999999"));
                holer.complaint.setBackgroundResource(R.drawable.order_item_selected);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 2:
                text = "已验证";
                holer.complaint.setVisibility(View.VISIBLE);
                if (course.getPrice() > 0) {
                    holer.refund.setVisibility(View.VISIBLE);
                    holer.refund.setText("退款");
                } else {
                    holer.refund.setVisibility(View.GONE);
                }
                holer.complaint.setTextColor(Color.parseColor("#999999"));
                holer.complaint.setBackgroundResource(R.drawable.order_item_selected);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 3:
                text = "已完成已评价";
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 4:
                text = "退款中";
                holer.refund.setVisibility(View.VISIBLE);
                holer.refund.setText("退款中");
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 5:
                // Status 5 picks its label by whether a verify time exists: present gives the paid
                // variant, null the completed one.
                if (verdifyTime != null)
                    text = "已付款-完成退款";
                else
                    text = "已完成-完成退款";
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 6:
                text = "已完成未评价";
                holer.complaint.setVisibility(View.VISIBLE);
                holer.evaluate.setVisibility(View.VISIBLE);
                holer.complaint.setTextColor(Color.parseColor("#999999"));
                holer.complaint.setBackgroundResource(R.drawable.order_item_selected);
                holer.goPay.setVisibility(View.GONE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 7:
                text = "已取消";
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 8:
                text = "已删除";
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 9:
                text = "已完成等待确认";
                // Status 9 shows the complete button and greys the refund button, which is visible
                // only when the price is above zero.
                if (course.getPrice() > 0) {
                    holer.refund.setVisibility(View.VISIBLE);
                } else {
                    holer.refund.setVisibility(View.GONE);
                }
                holer.complete.setVisibility(View.VISIBLE);
                holer.refund.setTextColor(Color.parseColor("#999999"));
                holer.refund.setBackgroundResource(R.drawable.order_item_selected);
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
            case 10:
                text = "已完成未评价";
                holer.complaint.setVisibility(View.GONE);
                holer.goPay.setVisibility(View.GONE);
                holer.evaluate.setVisibility(View.VISIBLE);
                holer.refund.setVisibility(View.GONE);
                holer.complete.setVisibility(View.GONE);
                holer.cancel.setVisibility(View.GONE);
                break;
        }
        return text;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every row view once per holder. The image and title ids come from the jdsjlzx
     * library's R class; the rest come from the app's R class.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {

        private ImageView head;
        private TextView name, money, total, orderState, complaint, goPay, evaluate, refund, complete, cancel,courseType;

        public MyViewHoler(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(com.github.jdsjlzx.R.id.image);
            name = (TextView) itemView.findViewById(com.github.jdsjlzx.R.id.title);
            money = (TextView) itemView.findViewById(R.id.pay_money);
            total = (TextView) itemView.findViewById(R.id.total);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            complaint = (TextView) itemView.findViewById(R.id.complaint);
            goPay = (TextView) itemView.findViewById(R.id.go_pay);
            evaluate = (TextView) itemView.findViewById(R.id.evaluate);
            refund = (TextView) itemView.findViewById(R.id.refund);
            complete = (TextView) itemView.findViewById(R.id.complete);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
            courseType = (TextView) itemView.findViewById(R.id.courseType);
        }
    }

    /**
     * Holds the most recent confirm dialog from ask; its click listener dismisses it through this
     * field.
     */
    private Dialog dialog;

}
