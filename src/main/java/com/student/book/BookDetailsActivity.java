/*
 * Shows a book's details, the reader's comments on it and whether the book is in the reader's
 * list. From the details screen the user can open online reading, add or remove the book and write
 * a review. onCreate binds the views and sends separate service2 requests for details and
 * comments. It asks for the list status only when the reader has an id. The text of mAdd doubles
 * as the list state: the click handler reads it to choose between adding and removing, and each
 * request's success sets it again.
 */
package com.student.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.MyApplication;
import com.solnelix.android.entity.BooleanResult;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.IsLoginUtil;
import com.solnelix.android.utils.NetImageTools;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;
import com.student.UserDate;
import com.student.bean.BookDetails;
import com.student.bean.BookDetailsResult;
import com.student.bean.Comment;
import com.student.bean.Comments;
import com.student.bean.CommentsResults;
import com.student.book.adapter.BookEvAdapter;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class BookDetailsActivity extends Base {

    private RatingBar mRatingBar;
    private ImageView mBookImag,mCodeImg;
    private TextView mBookName, mType, mPageCount, mAuthor, mEvCount,mAdd,mOnline,mWriteEv;
    private ExpandableTextView mExpandTextViews;
    private RecyclerView mEvRecyclerView;

    private BookDetails bookDetails;
    private String bookId;
    private String fileType;
    /**
     * Shared with bookEvAdapter; getBookComment appends to it and then notifies the adapter.
     */
    private ArrayList<Comment> bookEvList;
    private BookEvAdapter bookEvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_details_layout);
        initView();
        setActionBarTitle("书籍详情");
        bookId = getIntent().getStringExtra("bookId");
        getBookDetails();
        getBookComment();
        // Readers with an empty id skip the status query, so mAdd keeps the text from the layout.
        if (!TextUtils.isEmpty(UserDate.getUserDate(this).getReader().getReaderId())){
            getCollectionStatusOfBookToReader();
        }
    }

    private void initView() {
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        mBookImag = (ImageView) findViewById(R.id.bookImag);
        mBookName = (TextView) findViewById(R.id.bookName);
        mType = (TextView) findViewById(R.id.type);
        mPageCount = (TextView) findViewById(R.id.pageCount);
        mAuthor = (TextView) findViewById(R.id.author);
        mCodeImg = (ImageView) findViewById(R.id.codeImg);
        mExpandTextViews = (ExpandableTextView) findViewById(R.id.expand_text_views);
        mEvCount = (TextView) findViewById(R.id.evCount);
        mWriteEv = (TextView) findViewById(R.id.writeEv);
        mEvRecyclerView = (RecyclerView) findViewById(R.id.evRecyclerView);
        mEvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdd = (TextView) findViewById(com.github.jdsjlzx.R.id.add);
        mOnline = (TextView) findViewById(R.id.online);
        mOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookDetails stays null until getBookDetails succeeds, so clicks before that do
                // nothing.
                if (bookDetails == null) {
                    return;
                }
                // The whole loaded BookDetails object travels to PdfActivity as the "book" extra.
                startActivity(new Intent(BookDetailsActivity.this,PdfActivity.class)
                        .putExtra("book",bookDetails));
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and nothing changes.
                if (IsLoginUtil.getLoginState(BookDetailsActivity.this)) {
                    // The current label decides the action: the add label means add, and any other
                    // text means remove.
                    if (mAdd.getText().toString().equals("加入书单")) {
                        addCollection();
                    } else {
                        deleteCollection();
                    }
                } else {
                    IsLoginUtil.goLogin(BookDetailsActivity.this);
                }
            }
        });
        mWriteEv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bookId the review screen would have nothing to attach to, so the click
                // is ignored.
                if (TextUtils.isEmpty(bookId)) {
                    return;
                }
                startActivity(new Intent(BookDetailsActivity.this, BookWriteReviewActivity.class)
                        .putExtra("bookId", bookId));
            }
        });
        bookEvList = new ArrayList<>();
        // The adapter holds the same list instance, so later appends show after
        // notifyDataSetChanged.
        bookEvAdapter = new BookEvAdapter(this, R.layout.book_ev_list_item, bookEvList);
        mEvRecyclerView.setAdapter(bookEvAdapter);
        mEvRecyclerView.setFocusable(false);
    }

    private void getBookDetails() {
        service2.getBookDetails(bookId, new ServiceFinished<BookDetailsResult>(this, true) {
            @Override
            public void onSuccess(BookDetailsResult bookDetailsResult) {
                super.onSuccess(bookDetailsResult);
                bookDetails = bookDetailsResult.getResults();
                setData();
            }
        });
    }

    private void getBookComment() {
        // Requests comments with the fixed arguments 1 and 21.
        service2.getBookComments(bookId, 1, 21, new ServiceFinished<CommentsResults>(this, true) {
            @Override
            public void onSuccess(CommentsResults commentsResults) {
                super.onSuccess(commentsResults);
                // With null results the list stays empty and the adapter is not notified.
                if (commentsResults.getResults() == null) {

                    return;
                }
                // Only the first Comments element is read, and its beans are appended in order.
                Comments beans = commentsResults.getResults().get(0);
                for (Comment list : beans.getBeanList()) {
                    bookEvList.add(list);
                }
                bookEvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setData() {
        // The rating bar shows the value from getNum.
        mRatingBar.setRating(bookDetails.getNum());
        // Picasso shows the placeholder while loading and the failure image if the load fails.
        Picasso.with(MyApplication.mContext).load(NetImageTools.getRealImgUrl(bookDetails.getImage()))
                .config(Bitmap.Config.ARGB_8888)
                .placeholder(R.drawable.qz_icon_default_photo)
                .error(R.drawable.ic_load_faild)
                .into(mBookImag);
        mBookName.setText("《" + bookDetails.getBookName() + "》");
        mType.setText(" " + bookDetails.getBookType().getTypeName());
        mAuthor.setText("作者: " + bookDetails.getAutho());
        mExpandTextViews.setText(bookDetails.getDescription());
        // The ISBN is encoded into a 400 by 400 code image; concatenation makes it a string even
        // when it is a number.
        Bitmap mBitmap = CodeUtils.createImage(""+bookDetails.getISBN(), 400, 400, null);
        mCodeImg.setImageBitmap(mBitmap);

        // With no url, the online button is disabled, so its click handler never runs.
        if (TextUtils.isEmpty(bookDetails.getUrl())) {
            mOnline.setText("无在线版");
            mOnline.setEnabled(false);
        } else {
            // fileType is the text after the last dot, for example "pdf" from "books/a.pdf". With
            // no dot, lastIndexOf gives -1 and the whole url is kept.
            fileType = bookDetails.getUrl().substring(bookDetails.getUrl().lastIndexOf(".") + 1);
            mOnline.setText("在线阅读");
            mOnline.setEnabled(true);
        }
    }

    private void addCollection() {
        service2.addCollection(bookId, new ServiceFinished<StringResult>(this, true) {
            @Override
            public void onSuccess(StringResult booleanResult) {
                super.onSuccess(booleanResult);
                Toast.makeText(BookDetailsActivity.this,booleanResult.getMessage(),Toast.LENGTH_SHORT).show();
                // The label flips to the added text, so the next click removes the book.
                mAdd.setText("已加书单");
            }
        });

    }

    private void deleteCollection() {
        service2.deleteCollectionByBookAndReader(bookId, new ServiceFinished<StringResult>(this, true) {
            @Override
            public void onSuccess(StringResult booleanResult) {
                super.onSuccess(booleanResult);
                Toast.makeText(BookDetailsActivity.this,booleanResult.getMessage(),Toast.LENGTH_SHORT).show();
                // The label flips back to the add text, so the next click adds the book again.
                mAdd.setText("加入书单");
            }
        });

    }

    private void getCollectionStatusOfBookToReader() {
        service2.getCollectionStatusOfBookToReader(bookId, new ServiceFinished<BooleanResult>(this) {
            @Override
            public void onSuccess(BooleanResult booleanResult) {
                super.onSuccess(booleanResult);
                // Sets the label from the server state, so the first click does the right action.
                if (booleanResult.isResults()) {
                    mAdd.setText("已加书单");
                } else {
                    mAdd.setText("加入书单");
                }
            }
        });
    }
}
