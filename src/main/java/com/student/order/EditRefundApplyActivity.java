package com.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.student.bean.CourseOrder;
import com.student.bean.CourseRefundProcessResult;

/**
 * Refund request for the order passed as the "courseOrder" extra: the evidence form of
 * UploadEvidenceActivity (reason and up to four pictures), sent as a new request, or with
 * "isModify" as a change of the open one. On success it broadcasts ACTION_ORDER_STATUS with the
 * refunding status and closes.
 */
public class EditRefundApplyActivity extends UploadEvidenceActivity {
    private boolean isModify; // 是否是修改申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "courseOrder" extra is required: if it is missing, getId below throws.
        CourseOrder courseOrder = (CourseOrder) getIntent().getSerializableExtra("courseOrder");
        isModify = getIntent().getBooleanExtra("isModify", false);
        // orderId is the inherited field used by commit and by the broadcast.
        orderId = courseOrder.getId();
        setActionBarTitle(isModify ? "修改申请" : "申请退款");
    }

    @Override
    protected void commit() {
        ServiceFinished<CourseRefundProcessResult> finished = new ServiceFinished<CourseRefundProcessResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                // mProgress comes from UploadEvidenceActivity and is dismissed whether or not the
                // call succeeds.
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseRefundProcessResult result) {
                super.onSuccess(result);
                Toast.makeText(EditRefundApplyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Receivers of ACTION_ORDER_STATUS get the order id and the refund-applied status
                // for that order.
                intent.putExtra("status", CourseOrder.Application_Refund);
                intent.putExtra("orderId", orderId);
                intent.setAction("ACTION_ORDER_STATUS");
                sendBroadcast(intent);
                if (isModify) {
                    // the refund details screen below reloads its steps on resume
                    OrderRefundDetailsActivity.isFlash = true;
                }
                finish();
            }

            @Override
            public void onNotSuccess(StringResult stringResult) {
                super.onNotSuccess(stringResult);
                Toast.makeText(EditRefundApplyActivity.this, stringResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        // Both calls take the same images, reason and callback; only the service method differs.
        if (isModify) {
            service2.modifyApplication(orderId, imgs, reason.getText().toString(), finished);
        } else {
            service2.InitiateRefund(orderId, imgs, reason.getText().toString(), finished);
        }
    }
}
