/*
 * Collects feedback text and submits it from the action bar's second button. The click handler
 * refuses empty text with a toast. Otherwise postSuggestions shows the progress dialog and sends
 * the text. The dialog is hidden when the call finishes, and on success a toast is shown and the
 * screen closes.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class StuFreeBackActivity extends Base{
    private EditText edit;
    private AlertDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_freeback_layout);
        setActionBarTitle("反馈");
        getDosome2().setVisibility(View.VISIBLE);
        getDosome2().setText("提交");
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // edit is assigned in initView, after this listener is set; that works because
                // clicks only arrive after onCreate returns. Text of spaces alone counts as
                // non-empty here.
                if(!TextUtils.isEmpty(edit.getText().toString())){
                    postSuggestions();
                }else {
                    Toast.makeText(StuFreeBackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initView();
    }

    private void initView(){
        edit = (EditText)findViewById(R.id.edit);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    private void postSuggestions(){
        // Shown before the request starts and hidden in onFinished, so the dialog covers the whole
        // call.
        mProgress.show();
        // A raw ServiceFinished, so onSuccess receives a plain Object, which is not read.
        service2.postSuggestions(edit.getText().toString(), new ServiceFinished(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if(mProgress != null){
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                Toast.makeText(StuFreeBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
