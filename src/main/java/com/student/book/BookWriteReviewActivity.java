/*
 * Lets the user comment on the book whose id arrives in the "bookId" extra, reusing the feedback
 * layout with a new hint. The second action-bar button submits the text through addBookComment if
 * it is not empty. On success it shows the server's message and closes the page.
 */
package com.student.book;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 * 书籍评论页面
 */
public class BookWriteReviewActivity extends Base {
    private EditText edit;
    private AlertDialog mProgress;
    private String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_freeback_layout);
        bookId = getIntent().getStringExtra("bookId");
        setActionBarTitle("添加评论");
        getDosome2().setVisibility(View.VISIBLE);
        getDosome2().setText("提交");
        // The handler reads edit, which initView assigns just below; taps cannot arrive before
        // onCreate returns.
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty rejects only zero-length text, so text made only of spaces is still
                // submitted.
                if (!TextUtils.isEmpty(edit.getText().toString())) {
                    addBookComment();
                } else {
                    Toast.makeText(BookWriteReviewActivity.this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initView();
    }

    private void initView() {
        edit = findViewById(R.id.edit);
        edit.setHint("请发表您的评论...");
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    //添加书评
    private void addBookComment() {
        // The text is sent untrimmed; the page closes only in onSuccess, so after a failed request
        // it stays open with the text still in place.
        service2.addBookComment(bookId, edit.getText().toString(), new ServiceFinished<StringResult>(this) {
            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                Toast.makeText(BookWriteReviewActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
