/*
 * Shows the nickname and head picture of the user in the "user" extra, above a text box. The bar's
 * second action button submits the text. Empty text only raises a toast; otherwise a progress
 * dialog shows while service2.postReport sends the user's id and the text. The dialog is dismissed
 * when the call finishes, whatever the result, and only a success closes the screen.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.NetImageTools;
import com.zilunwangluo.education.student.R;

/**
 * Complaint about the teacher of an order, passed as the "user" extra: one text box, sent with
 * "提交" in the bar; the screen closes once it is accepted.
 */
public class OrderComplaintActivity extends Base {
    private EditText edit;
    private AlertDialog mProgress;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_complaint_layout);
        setActionBarTitle("投诉");
        // The extra has to be present, because initView reads its nickname and head image straight
        // away.
        user = (User) getIntent().getSerializableExtra("user");
        getDosome2().setVisibility(View.VISIBLE);
        getDosome2().setText("提交");
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces counts as non-empty here, since TextUtils.isEmpty tests
                // only for length zero.
                if (!TextUtils.isEmpty(edit.getText().toString())) {
                    postReport();
                } else {
                    Toast.makeText(OrderComplaintActivity.this, "投诉内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after the click listener is set; that is fine because the listener reads edit only
        // when clicked, and by then initView has assigned it.
        initView();
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        TextView name = (TextView) findViewById(R.id.name);
        ImageView head = (ImageView) findViewById(R.id.head);
        name.setText(user.getNickname());
        NetImageTools.getInstance().setImage(head, R.drawable.ic_user, NetImageTools.getRealUrl(user.getHeadImg()));
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    private void postReport() {
        // Shown before the request starts, so it covers the screen while the request runs;
        // onFinished closes it.
        mProgress.show();
        service2.postReport(user.getId(), edit.getText().toString(), new ServiceFinished(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                Toast.makeText(OrderComplaintActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
