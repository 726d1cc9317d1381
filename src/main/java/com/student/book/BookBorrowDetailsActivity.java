/*
 * Shows the borrow record of one book for the current reader. onCreate reads "bookId" from the
 * intent, binds the views and asks service2 for the borrow info. On success it keeps the
 * BorrowInfo and its id, fills the number, borrow date and deadline fields, and then requests the
 * return info keyed by that borrow id. The two requests run in sequence because the second needs
 * the id from the first.
 */
package com.student.book;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.bean.BorrowDetailsResults;
import com.student.bean.BorrowInfo;
import com.zilunwangluo.education.student.R;

public class BookBorrowDetailsActivity extends Base {

    private ImageView mImage;
    private TextView mBookName;
    private TextView mOverdue;
    private TextView mStatus;
    private TextView mTvEv;
    private TextView mNumber;
    private TextView mReaderName;
    private TextView mBorrowDate;
    private TextView mOperator;
    private TextView mDeadline;
    private TextView mReturnDate;
    private TextView mReturnOperator;
    private TextView mDailyFine;

    private BorrowInfo borrowInfo;
    private String bookId;
    private String borrowId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_borrow_details_layout);
        setActionBarTitle("借阅详情 ");
        // A missing extra leaves bookId null, and that null is passed on to the request.
        bookId = getIntent().getStringExtra("bookId");
        initView();
        // Runs after initView, because the success callback writes into the bound text views.
        getBorrowInfoOfBookToReader();
    }

    private void initView() {
        mImage = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        mBookName = (TextView) findViewById(R.id.book_name);
        mOverdue = (TextView) findViewById(R.id.overdue);
        mStatus = (TextView) findViewById(R.id.status);
        mTvEv = (TextView) findViewById(R.id.tvEv);
        mNumber = (TextView) findViewById(R.id.number);
        mBookName = (TextView) findViewById(R.id.bookName);
        mReaderName = (TextView) findViewById(R.id.readerName);
        mBorrowDate = (TextView) findViewById(R.id.borrowDate);
        mOperator = (TextView) findViewById(R.id.operator);
        mDeadline = (TextView) findViewById(R.id.deadline);
        mReturnDate = (TextView) findViewById(R.id.returnDate);
        mReturnOperator = (TextView) findViewById(R.id.returnOperator);
        mDailyFine = (TextView) findViewById(R.id.dailyFine);
    }

    private void getBorrowInfoOfBookToReader() {
        service2.getBorrowInfoOfBookToReader(bookId, new ServiceFinished<BorrowDetailsResults>(this) {
            @Override
            public void onSuccess(BorrowDetailsResults borrowDetailsResults) {
                super.onSuccess(borrowDetailsResults);
                Log.w("log", "onSuccess: "+borrowDetailsResults.getResults());
                // Concatenation with an empty string turns the numeric id into text; for example
                // 42 becomes "42".
                borrowId = borrowDetailsResults.getResults().getBorrowInfo().getBorrowId()+"";
                borrowInfo = borrowDetailsResults.getResults().getBorrowInfo();
                setBorrowDate();
                // Runs only after the first request succeeds, since it needs the borrowId set just
                // above.
                getBackInfoByBorrowInfoId();
            }
        });
    }

    private void getBackInfoByBorrowInfoId() {
        service2.getBackInfoByBorrowInfoId(borrowId, new ServiceFinished(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

            }
        });
    }

    private void setBorrowDate() {
        // Each field shows a fixed label followed by the raw value from BorrowInfo.
        mNumber.setText("借阅编号： "+borrowInfo.getBorrowId());
        mBorrowDate.setText("借阅日期： "+borrowInfo.getBorrowStartDate());
        mDeadline.setText("截止日期： "+borrowInfo.getBorrowEndDate());
    }
}
