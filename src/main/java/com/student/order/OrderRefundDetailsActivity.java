/*
 * Shows the refund progress of one course order as a list of process steps and offers actions on
 * the refund: customer-service intervention, editing or undoing the application, and uploading
 * evidence. The order comes from the "order" extra or, when that is missing, is fetched by the id
 * in the "date" extra. Either way initView, initListener and getCourseOrderProcess then run in
 * that order, because the listeners and the loader use the views and list that initView creates.
 * The step list is reloaded after an evidence upload, after a successful intervention request, and
 * on resume when isFlash is set.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.IntResult;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.student.LRecyclerViewUtils;
import com.student.bean.CourseOrder;
import com.student.bean.CourseOrderResult;
import com.student.bean.CourseRefundProcess;
import com.student.bean.CourseRefundProcessResults;
import com.student.order.adapter.OrderRefundAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public  class OrderRefundDetailsActivity extends Base {
    /**
     * Request code for the evidence upload screen; onActivityResult matches on it.
     */
    public static final int  UPLOAD_EVIDENCE=0; // 上传证据
    /**
     * Static, so any code can set it before this screen resumes; onResume then reloads the step
     * list once and clears it.
     */
    public static boolean isFlash ; // 是否需要刷新
    /**
     * One dialog shared by every request on this screen; each request shows it and its onFinished
     * dismisses it.
     */
    private  AlertDialog mProgress ;
    /**
     * Holds whichever confirmation is open, intervention or undo; its button listener dismisses it
     * through this field, which is assigned before show.
     */
    private  Dialog  dialog ;
    /**
     * Notice shown instead of the intervention confirmation once intervention has been requested
     * or is under way; both of its buttons only dismiss it.
     */
    private  Dialog  tip ;
    private LRecyclerView lrecyclerView ;
    /**
     * Refund steps from the server, shared with the adapter, so updates are made in place and
     * followed by notifyDataSetChanged; its size also gates the undo action.
     */
    private ArrayList<CourseRefundProcess>  list ;
    private OrderRefundAdapter  orderRefundAdapter  ;
    private LRecyclerViewAdapter  lRecyclerViewAdapter ;
    /**
     * Used both for the by-id fetch and for the step request; taken from the order's id when the
     * order was passed in.
     */
    private String courseOrderId ;
    private TextView undo ; // 撤销申请
    private TextView   modify ; // 修改申请
    private  View operaPanel ;
    private   TextView uploadEvidence ; // 上传证据
    private  TextView  customerService ; // 客服介入
    private  CourseOrder courseOrder ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_refund_layout);
        courseOrder = (CourseOrder) getIntent().getSerializableExtra("order") ;
        setActionBarTitle("退款详情");
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        // When the order is missing, courseOrder stays null until getCourseOrderById succeeds, and
        // on any other outcome none of the views or listeners are set up.
        if(courseOrder==null) {
            courseOrderId = getIntent().getStringExtra("date");
            getCourseOrderById();
        }else{
            courseOrderId = courseOrder.getId(); // 课程订单id
            initView() ;
            initListener();
            getCourseOrderProcess();
        }
        // Started in each branch only after initView has created list and the adapter.

    }
    private void  getCourseOrderById(){
        service2.getCourseOrderById(courseOrderId, new ServiceFinished<CourseOrderResult>(this){
            @Override
            public void onSuccess(CourseOrderResult courseOrderResult) {
                super.onSuccess(courseOrderResult);
                // Stored before initView, which reads the order's judge and status.
                courseOrder = courseOrderResult.getResults() ;
                initView();
                initListener();
                getCourseOrderProcess();

            }
        });
    }
    private void initView(){
      operaPanel = findViewById(R.id.operaPanel);
      lrecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
      customerService = (TextView)findViewById(R.id.customer_service);
      uploadEvidence = (TextView)findViewById(R.id.upload_evidence);
      modify = (TextView)findViewById(R.id.modify);
      undo = (TextView)findViewById(R.id.undo);
      list = new ArrayList<>();
      DividerDecoration divider = new DividerDecoration.Builder(this)
            .setHeight(R.dimen.edu_20dp)
            .setColorResource(R.color.edu_fafafa)
            .build();
    lrecyclerView.addItemDecoration(divider);
    lrecyclerView = LRecyclerViewUtils.initLRecyclerView(this,lrecyclerView);
    orderRefundAdapter = new OrderRefundAdapter(this,R.layout.order_refund_item,list);
    lRecyclerViewAdapter= new LRecyclerViewAdapter(orderRefundAdapter);
    lrecyclerView.setAdapter(lRecyclerViewAdapter);
    lrecyclerView.setPullRefreshEnabled(false); // 不允许下拉刷新
    lrecyclerView.setLoadMoreEnabled(false);  // 不允许 加载更多
      // Judge 0 (or none) means intervention can still be requested; 1 and 2 are shown as already
      // under way, and other values leave the label as laid out.
      switch (courseOrder.getJudge() == null ? 0 : courseOrder.getJudge()){
         case 0 : customerService.setText("客服介入"); break ;
         case 1 :
            customerService.setText("已申请介入"); break ; case 2 : customerService.setText("客服正在介入");break ;
      }
      // The action panel is shown only while a refund is applied for.
      if(courseOrder.getStatus()==CourseOrder.Application_Refund){
         operaPanel.setVisibility(View.VISIBLE);
        }else {
            operaPanel.setVisibility(View.GONE);
    }
  }
   /**
    * Must run after initView, since every listener is attached to a view that initView looked up.
    */
   private void initListener(){
     customerService.setOnClickListener(new View.OnClickListener() {  // 客服介入
            @Override
            public void onClick(View v) {
                // Only judge 0 (or none) opens the confirmation; otherwise a notice is shown and nothing is
                // sent.
                if(courseOrder.getJudge() == null || courseOrder.getJudge()==0) {
                    dialog = DialogUtil.createDoubleAlertDialog(OrderRefundDetailsActivity.this,
                            "提示", "您确定要申请客服介入吗？", "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // One listener serves both buttons and tells them apart by
                                    // view id: cancel only closes the dialog, ok closes it and
                                    // sends the request.
                                    if (v.getId() == R.id.cancel) {
                                        dialog.dismiss();
                                    } else if (v.getId() == R.id.ok) {
                                        dialog.dismiss();
                                        ApplyIntervention();
                                    }
                                }
                            });
                    dialog.show();
                }else{
                 tip =   DialogUtil.createDoubleAlertDialog(OrderRefundDetailsActivity.this, "提示",
                            "客服正在介入，请保持电话畅通", "取消", "好的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tip.dismiss();
                                }
                            });
                    tip.show();
                }

            }
        });
       modify.setOnClickListener(new View.OnClickListener() { // 修改申请
            @Override
            public void onClick(View v) {
            // Starts the edit screen with the whole order and isModify set to true, without
            // waiting for a result.
            startActivity(new Intent(OrderRefundDetailsActivity.this,EditRefundApplyActivity.class).putExtra("courseOrder",courseOrder).putExtra("isModify",true));
            }
        });
       undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Undo needs at least one loaded step; with an empty list only a toast is shown.
            if(list.size()>0) {
                dialog = DialogUtil.createDoubleAlertDialog(OrderRefundDetailsActivity.this,
                        "提示", "您确定要撤消申请吗？", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.cancel) {
                                    dialog.dismiss();
                                } else if (v.getId() == R.id.ok) {
                                    dialog.dismiss();
                                    cancelRefund();
                                }
                            }
                        });
                dialog.show();
            }else {
                Toast.makeText(OrderRefundDetailsActivity.this, "当前没有要申请退款的订单", Toast.LENGTH_SHORT).show();
            }
            }
        });
       uploadEvidence.setOnClickListener(new View.OnClickListener() {  // 上传证据
            @Override
            public void onClick(View v) {
            // Started for a result so that an OK return reloads the steps in onActivityResult.
            startActivityForResult(new Intent(OrderRefundDetailsActivity.this,UploadEvidenceActivity.class).putExtra("orderId",courseOrder.getId()),UPLOAD_EVIDENCE);
            }
        });
    }
    /**
     * On success, broadcasts ACTION_ORDER_STATUS with the order id and, when the server returned
     * one, the new status, then closes this screen.
     */
    private  void  cancelRefund(){
        mProgress.show();
        service2.cancelRefund(courseOrder.getId(),new ServiceFinished<IntResult>(this){
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress!=null){
                    mProgress .dismiss();
                }
            }

            @Override
            public void onSuccess(IntResult intResult) {
                super.onSuccess(intResult);
                Toast.makeText(OrderRefundDetailsActivity.this,"撤消成功",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                if(intResult!=null&&intResult.getResults()!=null){
                    intent.putExtra("status",intResult.getResults());
                }
                intent.putExtra("orderId",courseOrder.getId());
                intent.setAction("ACTION_ORDER_STATUS");
                // OrderFragment's receiver reacts to this action by reloading its first page.
                sendBroadcast(intent) ;
                finish();
            }
        });
    }
    /**
     * Replaces the whole step list with the server's result; when no success arrives, the list
     * keeps its old contents.
     */
    private void getCourseOrderProcess(){
         mProgress.show();
        service2.getCourseOrderProcess(courseOrderId, new ServiceFinished<CourseRefundProcessResults>(this){
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress!=null){
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(CourseRefundProcessResults results) {
                super.onSuccess(results);
                list.clear();
                list .addAll(results.getResults()) ;
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 客服介入
     */
    private void ApplyIntervention(){  mProgress.show();
        // Uses the untyped ServiceFinished, so the success value is not inspected.
        service2.ApplyIntervention(courseOrder.getId(), new ServiceFinished(this){
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress!=null){
                    mProgress .dismiss();
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Toast.makeText(OrderRefundDetailsActivity.this,"申请客服介入成功",Toast.LENGTH_SHORT).show();
                // Setting judge to 1 locally makes later taps show the notice instead of sending a
                // second request, and matches the label initView gives judge 1.
                customerService.setText("已申请介入");
                courseOrder.setJudge(1);
                getCourseOrderProcess();
            }

            @Override
            public void onNotSuccess(StringResult stringResult) {
                super.onNotSuccess(stringResult);
                // Shows the server's message when the request is refused.
                Toast.makeText(OrderRefundDetailsActivity.this,stringResult.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the flag is set it causes one reload, after which it is cleared.
        if(isFlash){
            getCourseOrderProcess();
            isFlash = false ;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == UPLOAD_EVIDENCE&&resultCode==RESULT_OK){
            getCourseOrderProcess();
        }
    }

}
