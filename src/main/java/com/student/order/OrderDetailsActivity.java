/*
 * Shows one course order: the teacher, the course (taken from the order's stored snapshot when
 * that parses, else from the live course), order number and times, and a status label whose
 * computation also decides which action buttons appear. The order arrives either as a serialized
 * "CourseOrder" extra or as an id that is fetched through service2. Both paths fill the views with
 * setUserDate, setSubjectDate and then setOtherDate. Cancel and confirm-complete requests
 * broadcast ACTION_ORDER_STATUS, which this screen also listens for, so open screens holding the
 * same order can update or reload. Every click handler reads the courseOrder field, so each relies
 * on it being set before the user taps.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseOrder;
import com.student.bean.CourseOrderResult;
import com.student.bean.CourseRefundProcessResult;
import com.student.live.StuLiveDateilsActivity;
import com.student.live.StuPayActivity;
import com.student.main.StuTeacherHomePageActivity;
import com.zilunwangluo.education.student.R;

/**
 * Relies on Base for setActionBarTitle and for the service2 request client used below.
 */
public class OrderDetailsActivity extends Base {

	private TextView keNo, time, count, distance, orderNo, orderMoney, textView, type, money, lianxi, order_status,
			orderTime, createTime, total, subject, moneyS, text;
	private TextView refund, go_pay, complete, complaint, cancel, evaluate, Snapshot, tea_name, name_subject, name_user;
	private LinearLayout typeLayout;
	private TextView textView1, textView2, textView3;
	private ImageView tea_head, head_subject, head_user;
	/**
	 * Current order: replaced as a whole by a fetch, patched in place by the receiver, and read by
	 * every click handler.
	 */
	private CourseOrder courseOrder;
	/**
	 * Holds the most recent confirmation dialog so that its button listener can dismiss it; the
	 * complete and cancel buttons share this one field.
	 */
	private Dialog dialog;
	/**
	 * Course parsed from the order's snapshot string; when it is null the live course from the
	 * order is shown instead.
	 */
	private Course snapshot;
	/**
	 * Id sent by the fetch, cancel and verify requests; it comes from the order itself or from the
	 * "date" extra.
	 */
	private String courseOrderId;
	/**
	 * Created in initView, so initView has to run before any request method shows it.
	 */
	private AlertDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_item_layout);
		setActionBarTitle("订单详情");
		// initView must come before initListener, because the listeners are attached to the view
		// fields that initView looks up.
		initView();
		initListener();
		courseOrder = (CourseOrder) getIntent().getSerializableExtra("CourseOrder");
		if (courseOrder != null) {
			// A null parse result selects the live course below; only a non-null snapshot goes
			// through the date conversion.
			snapshot = Jsoner.parseObjectAgency(courseOrder.getSnapshot(), Course.class);
			setUserDate(courseOrder.getCourse().getUser());
			if (snapshot == null) {
				setSubjectDate(courseOrder.getCourse());
			} else {// 获取课程快照

				// Snapshot dates with no "-" are converted with DateUtil.stampToDate2, while
				// values that already contain "-" are kept as they are; the fetch path in
				// getCourseOrderById passes the snapshot on without this step.
				if (!snapshot.getBegindate().contains("-"))
					snapshot.setBegindate(DateUtil.stampToDate2(snapshot.getBegindate()));
				if (!snapshot.getEnddate().contains("-"))
					snapshot.setEnddate(DateUtil.stampToDate2(snapshot.getEnddate()));
				setSubjectDate(snapshot);
			}
			setOtherDate(courseOrder);
			courseOrderId = courseOrder.getId();
		} else {
			// With no serialized order, the id is read from the "date" extra and the order is
			// loaded from the server.
			courseOrderId = getIntent().getStringExtra("date");
			getCourseOrderById();
		}
		// The receiver is registered after courseOrder is set or its fetch is started; a broadcast
		// that arrives before the fetch returns on the id-only path reloads the order.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_ORDER_STATUS");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_ORDER_STATUS")) {
				// A broadcast with no "status" extra yields -1, which forces a reload below.
				Integer status = intent.getIntExtra("status", -1);
				String orderId = intent.getStringExtra("orderId");
				// The order is reloaded when none is held yet, the status or id is missing, or the
				// id belongs to another order; only a matching id with a status takes the in-place
				// path. For example, the broadcast from canceledOrder carries CourseOrder.Canceled
				// and this order's id, so a screen showing that order updates locally.
				if (courseOrder == null || status == -1 || orderId == null || !orderId.equals(courseOrder.getId())) {
					getCourseOrderById();
				} else {
					// Every action button is hidden first, because getState mostly only turns
					// buttons on; for status 0 it shows cancel and go_pay again, and for 3, 5 and
					// 8 all stay hidden.
					courseOrder.setStatus(status);
					evaluate.setVisibility(View.GONE);
					refund.setVisibility(View.GONE);
					complete.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					go_pay.setVisibility(View.GONE);
					complaint.setVisibility(View.GONE);
					order_status.setText(getState(courseOrder));
				}
			}
		}
	};

	private void getCourseOrderById() {
		// Dismissed in onFinished below rather than in onSuccess.
		mProgress.show();
		service2.getCourseOrderById(courseOrderId, new ServiceFinished<CourseOrderResult>(this) {
			@Override
			public void onSuccess(CourseOrderResult result) {
				super.onSuccess(result);
				// The fetched order replaces the field, and the views are refilled in the same
				// order as in onCreate.
				courseOrder = result.getResults();
				setUserDate(courseOrder.getCourse().getUser());
				String snap = courseOrder.getSnapshot();
				snapshot = Jsoner.parseObjectAgency(snap, Course.class);

				if (snapshot == null) {
					setSubjectDate(courseOrder.getCourse());
				} else {// 获取课程快照
					setSubjectDate(snapshot);
				}
				setOtherDate(courseOrder);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				if (mProgress != null) {
					mProgress.dismiss();
				}
			}
		});
	}

	private void initView() {
		head_user = (ImageView) findViewById(R.id.head);
		name_user = (TextView) findViewById(R.id.name);
		subject = (TextView) findViewById(R.id.subject);
		distance = (TextView) findViewById(R.id.distance);
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		// textView, text and time are looked up through R classes of other packages, not the app's
		// own R.
		textView = (TextView) findViewById(com.qiniu.R.id.textView);
		head_subject = (ImageView) findViewById(R.id.head_subject);
		type = (TextView) findViewById(R.id.type);
		name_subject = (TextView) findViewById(R.id.name_subject);
		money = (TextView) findViewById(R.id.money);
		text = (TextView) findViewById(com.github.jdsjlzx.R.id.text);
		keNo = (TextView) findViewById(R.id.ke_No);
		time = (TextView) findViewById(com.github.jdsjlzx.R.id.time);
		moneyS = (TextView) findViewById(R.id.money_s);
		count = (TextView) findViewById(R.id.count);
		total = (TextView) findViewById(R.id.total);
		Snapshot = (TextView) findViewById(R.id.Snapshot);

		orderNo = (TextView) findViewById(R.id.order_no);
		orderMoney = (TextView) findViewById(R.id.order_money);
		orderTime = (TextView) findViewById(R.id.order_time);
		createTime = (TextView) findViewById(R.id.create_time);
		complaint = (TextView) findViewById(R.id.complaint);
		refund = (TextView) findViewById(R.id.refund);
		complete = (TextView) findViewById(R.id.complete);
		cancel = (TextView) findViewById(R.id.cancel);
		go_pay = (TextView) findViewById(R.id.go_pay);

		evaluate = (TextView) findViewById(R.id.evaluate);

		tea_head = (ImageView) findViewById(R.id.tea_head);
		tea_name = (TextView) findViewById(R.id.tea_name);
		lianxi = (TextView) findViewById(R.id.lianxi);
		order_status = (TextView) findViewById(R.id.order_status);
		// A ProgressDialog held as an AlertDialog, shown by each request method.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("请等待...");
	}

	private void setUserDate(User user) {
		tea_name.setText(user.getNickname());
		NetImageTools.getInstance().setImage(tea_head, R.drawable.ic_user,
				NetImageTools.getRealUrl(user.getHeadImg()));
		Drawable drawable;
		// A gender of "0" selects the man icon; any other value selects the woman icon.
		if (user.getGender().equals("0")) {
			drawable = getResources().getDrawable(R.drawable.gender_man);
		} else {
			drawable = getResources().getDrawable(R.drawable.gender_woman);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tea_name.setCompoundDrawables(null, null, drawable, null);
	}

	private void setSubjectDate(Course course) {
		name_subject.setText(course.getName());
		money.setText("" + course.getPrice());
		// Buy type 0 is priced per lesson, so the totals are price times lesson count: price 50
		// with total 10 shows 500. Any other buy type shows the price alone as the whole amount.
		if (course.getBuyType() == 0) {
			text.setText(" 元/课时");
			total.setText("" + course.getPrice() * course.getTotal());
			orderMoney.setText("" + course.getPrice() * course.getTotal());
		} else {
			text.setText(" 元");
			total.setText("" + course.getPrice());
			orderMoney.setText("" + course.getPrice());
		}

		// Once hidden for a count of 0 or less, keNo is never made visible again here, even if a
		// later order has lessons.
		if (course.getTotal() > 0) {
			keNo.setText("共" + course.getTotal() + "节");
		} else {
			keNo.setVisibility(View.GONE);
		}
		// The range "begin date - end date start time - end time" is written only when all four
		// DateUtil parts are non-empty; the end time is the start time plus getCourseTime.
		// Otherwise the text is cleared.
		if(TextUtils.isEmpty(DateUtil.getTimeStr(course.getBegindate() + "")) || TextUtils
				.isEmpty(DateUtil.getTimeStr(course.getEnddate() + "")) || TextUtils
				.isEmpty(DateUtil.times(course.getBegingTime() + "")) || TextUtils
				.isEmpty(DateUtil.timesAdd(course.getBegingTime() + "", course.getCourseTime()))){
			time.setText("");
		}else {
			time.setText(DateUtil.getTimeStr(course.getBegindate() + "") + " - " + DateUtil
					.getTimeStr(course.getEnddate() + "") + " " + DateUtil
					.times(course.getBegingTime() + "") + " - " + DateUtil
					.timesAdd(course.getBegingTime() + "", course.getCourseTime().intValue()));
		}
		// Visibility depends only on addPlans being non-empty, independent of whether text was
		// written above.
		if(TextUtils.isEmpty(course.getAddPlans())){
			time.setVisibility(View.GONE);
		}else {
			time.setVisibility(View.VISIBLE);
		}
		NetImageTools.getInstance().setImage(head_subject, R.drawable.ic_user,
				NetImageTools.getRealUrl(course.getImg()));
		moneyS.setText(course.getPrice() + "");
		count.setText(course.getTotal() + "");
	}

	private void setOtherDate(CourseOrder courseOrder) {
		orderNo.setText("订单编号: " + courseOrder.getOrderNum());
		orderTime.setText("支付时间: " + DateUtil.stampToDate(courseOrder.getPayTime() + ""));
		createTime.setText("下单时间: " + DateUtil.stampToDate(courseOrder.getCreateTime() + ""));
		order_status.setText(getState(courseOrder));
		// The snapshot button is hidden for orders priced at 0 or less, or with no snapshot;
		// otherwise its visibility is left unchanged.
		if(courseOrder.getPrice()<=0){
			Snapshot.setVisibility(View.GONE);
		}else {
			if(courseOrder.getSnapshot()==null){
				Snapshot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the label for the order's status and, as a side effect, shows and styles the action
	 * buttons for that status. A status not listed returns "" and changes nothing.
	 */
	private String getState(CourseOrder courseOrder) {
		String status = "";
		switch (courseOrder.getStatus()) {
			// A paid order priced at 0 or less still shows complaint but hides refund.
			case 1://已付款
				status = "已付款";
				refund.setText("申请退款");
				complaint.setVisibility(View.VISIBLE);
				if (courseOrder.getPrice()>0) {
					refund.setVisibility(View.VISIBLE);
					complaint.setTextColor(Color.parseColor("#999999"));
					complaint.setBackgroundResource(R.drawable.order_item_selected);
				} else {
					refund.setVisibility(View.GONE);
				}
				break;
			case 2://已验证
				status = "已验证";
				refund.setText("申请退款");
				complaint.setVisibility(View.VISIBLE);
				refund.setVisibility(View.VISIBLE);
				complaint.setTextColor(Color.parseColor("#999999"));
				complaint.setBackgroundResource(R.drawable.order_item_selected);
				break;
			case 3://已完成已评价
				status = "已完成已评价";
				break;
			case 4://退款中
				status = "退款中";
				refund.setText("退款中");
				refund.setVisibility(View.VISIBLE);
				// A judge value of exactly 1 replaces the label with the variant marking that
				// customer service has been asked to step in.
				if (courseOrder.getJudge() != null && courseOrder.getJudge().intValue() == 1) {
					status = "退款中【已申请客服介入】";
				}
				break;
			case 5://已退款
				status = "已退款";
				break;
			case 6://已完成未评价
				status = "已完成未评价";
				complaint.setVisibility(View.VISIBLE);
				refund.setVisibility(View.VISIBLE);
				evaluate.setVisibility(View.VISIBLE);
				complaint.setTextColor(Color.parseColor("#999999"));
				complaint.setBackgroundResource(R.drawable.order_item_selected);
				refund.setTextColor(Color.parseColor("#999999"));
				refund.setBackgroundResource(R.drawable.order_item_selected);
				break;
			case 7://取消
				status = "用户已取消";
				evaluate.setVisibility(View.GONE);
				refund.setVisibility(View.GONE);
				complete.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				go_pay.setVisibility(View.GONE);
				// setOtherDate writes the payment time before it calls getState, so for a
				// cancelled order this cancel time overwrites that line.
				orderTime.setText("取消时间: " + DateUtil.stampToDate(courseOrder.getCancelTime() + ""));
				Snapshot.setTextColor(Color.parseColor("#ff9800"));
				Snapshot.setBackgroundResource(R.drawable.personal_boder);
				break;
			case 0://待付款
				status = "待付款";
				cancel.setVisibility(View.VISIBLE);
				go_pay.setVisibility(View.VISIBLE);
				cancel.setTextColor(Color.parseColor("#999999"));
				cancel.setBackgroundResource(R.drawable.order_item_selected);
				break;
			case 9://等待用户确认完成
				status = "等待用户确认完成";
				refund.setVisibility(View.VISIBLE);
				complete.setVisibility(View.VISIBLE);
				refund.setTextColor(Color.parseColor("#999999"));
				refund.setBackgroundResource(R.drawable.order_item_selected);
				break;
			case 10://课程已完成
				status = "课程已完成";
				refund.setText("申请退款");
				evaluate.setVisibility(View.VISIBLE);
				refund.setVisibility(View.GONE);
				complete.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				go_pay.setVisibility(View.GONE);
				break;
			case 8://已删除
				status = "已删除";
				break;
		}
		return status;
	}

	private void initListener() {
		complaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderDetailsActivity.this, OrderComplaintActivity.class).putExtra("user",
						courseOrder.getCourse().getUser()));
			}
		});
		refund.setOnClickListener(new View.OnClickListener() {//退款
			@Override
			public void onClick(View v) {
				// Status 4 or 5 (refund in progress or refunded) opens the refund details; any
				// other status opens the refund application form.
				if (courseOrder.getStatus() != 4 && courseOrder.getStatus() != 5) {
					startActivity(
							new Intent(OrderDetailsActivity.this, EditRefundApplyActivity.class).putExtra(
									"courseOrder", courseOrder));
				} else {
					startActivity(
							new Intent(OrderDetailsActivity.this, OrderRefundDetailsActivity.class).putExtra(
									"order", courseOrder));
				}
			}
		});
		// A tap on the course row opens the live course page by course id; layout1 below opens the
		// teacher's home page.
		findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {//课程
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderDetailsActivity.this, StuLiveDateilsActivity.class).putExtra("Course_id", courseOrder.getCourse().getId()));
			}
		});
		findViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {//个人详情页
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderDetailsActivity.this, StuTeacherHomePageActivity.class).putExtra("id", courseOrder.getCourse().getUser().getId()));
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {//完成
			@Override
			public void onClick(View v) {
				dialog = DialogUtil.createDoubleAlertDialog(OrderDetailsActivity.this, "提示", "您确定课程已上完吗？",
						"取消", "确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// One listener serves both dialog buttons and tells them apart by
								// view id; any other id does nothing.
								if (v.getId() == R.id.cancel) {
									dialog.dismiss();
								} else if (v.getId() == R.id.ok) {
									dialog.dismiss();
									verifyCourseOrder();
								}
							}
						});
				dialog.show();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				dialog = DialogUtil.createDoubleAlertDialog(OrderDetailsActivity.this, "提示", "您确定要取消吗？",
						"取消", "确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v.getId() == R.id.cancel) {
									dialog.dismiss();
								} else if (v.getId() == R.id.ok) {
									dialog.dismiss();
									canceledOrder();
								}
							}
						});
				dialog.show();
			}
		});
		go_pay.setOnClickListener(new View.OnClickListener() {//去付款
			@Override
			public void onClick(View v) {
				startActivity(
						new Intent(OrderDetailsActivity.this, StuPayActivity.class).putExtra("Course",
								courseOrder.getCourse()).putExtra("orderId", courseOrder.getId()));

			}
		});
		evaluate.setOnClickListener(new View.OnClickListener() {//评价
			@Override
			public void onClick(View v) {
				startActivity(
						new Intent(OrderDetailsActivity.this, OrderWirteCommentActivity.class).putExtra("order",
								courseOrder));
			}
		});
		Snapshot.setOnClickListener(new View.OnClickListener() {//课程快照
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderDetailsActivity.this, OrderSnapshotActivity.class).putExtra(
						"course", courseOrder.getSnapshot()));
			}
		});
		lianxi.setOnClickListener(new View.OnClickListener() {//联系老师
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderDetailsActivity.this, Letter.class).putExtra("data",
						courseOrder.getCourse().getUser()));
			}
		});
	}

	/**
	 * On success it shows a toast, broadcasts CourseOrder.Canceled with this order's id, and
	 * closes the screen.
	 */
	private void canceledOrder() {
		mProgress.show();
		service2.canceledOrder(courseOrderId, new ServiceFinished<CourseRefundProcessResult>(this) {
			@Override
			public void onFinished() {
				super.onFinished();
				if (mProgress != null) {
					mProgress.dismiss();
				}
			}

			@Override
			public void onSuccess(CourseRefundProcessResult result) {
				super.onSuccess(result);
				Toast.makeText(OrderDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Receivers that match this id take the in-place path and display the cancelled
				// state without refetching.
				intent.putExtra("status", CourseOrder.Canceled);//status 取消
				intent.putExtra("orderId", courseOrder.getId());
				intent.setAction("ACTION_ORDER_STATUS");
				sendBroadcast(intent);
				finish();
			}
		});
	}

	private void verifyCourseOrder() {
		mProgress.show();
		service2.verifyCourseOrder(courseOrderId, new ServiceFinished<CourseRefundProcessResult>(this) {
			@Override
			public void onFinished() {
				super.onFinished();
				if (mProgress != null) {
					mProgress.dismiss();
				}
			}

			@Override
			public void onSuccess(CourseRefundProcessResult result) {
				super.onSuccess(result);
				Toast.makeText(OrderDetailsActivity.this, "确认成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Confirming completion broadcasts the status from the response and then opens the
				// comment screen with the order as it was held before the request.
				intent.putExtra("status", result.getResults().getCourseOrder().getStatus());
				intent.putExtra("orderId", courseOrder.getId());
				intent.setAction("ACTION_ORDER_STATUS");
				sendBroadcast(intent);
				// The label and buttons are set from the response order, not from the field, just
				// before this screen closes.
				order_status.setText(getState(result.getResults().getCourseOrder()));
				startActivity(
						new Intent(OrderDetailsActivity.this, OrderWirteCommentActivity.class).putExtra("order",
								courseOrder));
				finish();
			}
		});
	}
}
