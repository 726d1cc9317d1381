/*
 * Shows a paged list of books that match a search key and an optional book type. The search reruns
 * from the keyboard search action, pull-to-refresh, load-more or a type picked in a popup. Every
 * trigger ends in queryBook, which reads the shared fields page, isLoad, searchKey and bookTypeId,
 * so each trigger sets them first. New searches reset page to 1 with isLoad false, and load-more
 * increments page with isLoad true. Results land in list, which the wrapped adapter shares, and
 * tapping a row opens the detail screen for that book's id.
 */
package com.student.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.BaseTop;
import com.student.LRecyclerViewUtils;
import com.student.bean.Book;
import com.student.bean.BookResults;
import com.student.book.adapter.BookFilterAdapter;
import com.student.popupwindows.FilterBookTypePopupWindow;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 根据类型，查询对应的数据
 */
public class BookFilterActivity extends BaseTop {

    private EditText mEdit;
    private ImageView mEditClear, mBack;
    /**
     * Starts as the text passed in the launching intent under "searchKey". Only the search action
     * replaces it, so typing alone does not change what is queried.
     */
    private String searchKey = "";
    private LRecyclerView mLrecyclerView;
    private BookFilterAdapter bookHistoryAdapter;
    private LRecyclerViewAdapter adapter;
    /**
     * Set back to 1 for any new query. After a failed load-more it is stepped back so the same
     * page is asked for again.
     */
    private int page = 1;//请求页数
    /**
     * Backing data shared by reference with BookFilterAdapter, so changes show after
     * notifyDataSetChanged. Item clicks index into it by position.
     */
    private ArrayList<Book> list;
    /**
     * True once a response has no results or fewer than 21 items; load-more then only shows the
     * no-more footer.
     */
    private boolean isNomore;
    /**
     * Tells queryBook's callbacks whether the current request appends a page (true) or replaces
     * the list (false).
     */
    private boolean isLoad;
    private TextView mType;
    private FilterBookTypePopupWindow popupWindow;
    /**
     * Null until a type is chosen in the popup, and sent as-is to queryBook.
     */
    private String bookTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.book_filter_layout);
        searchKey = getIntent().getStringExtra("searchKey");
        initView();
        initListener();
        // The first search uses the intent's key, page 1 and no type.
        queryBook();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mEdit = (EditText) findViewById(R.id.edit);
        mEdit.setText(searchKey);
        mEditClear = (ImageView) findViewById(R.id.edit_clear);
        mType = (TextView) findViewById(R.id.type);
        mLrecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        mLrecyclerView = LRecyclerViewUtils.initLRecyclerView(this, mLrecyclerView);
        list = new ArrayList<>();
        bookHistoryAdapter = new BookFilterAdapter(this, R.layout.book_history_list_item_layout, list, 0);
        adapter = new LRecyclerViewAdapter(bookHistoryAdapter);
        mLrecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts over at page 1 and replaces the list rather than
                    // appending to it.
                    page = 1;
                    isLoad = false;
                    searchKey = mEdit.getText().toString();
                    queryBook();
                }
                // Returning false does not consume the action, so other editor-action handling
                // still runs.
                return false;
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEditClear.setVisibility(View.VISIBLE);
                } else {
                    mEditClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                queryBook();
            }
        });
        mLrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 1 returns 21 items a scroll makes page 2 with isLoad
                // true. Once a page returns fewer than 21, isNomore stops further requests.
                if (isNomore) {
                    mLrecyclerView.setNoMore(true);
                } else {
                    page++;
                    isLoad = true;
                    queryBook();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(BookFilterActivity.this, BookDetailsActivity.class).putExtra("bookId", list.get(position).getBookId()));
            }
        });
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and reused, but initPopuptWindow is called on every tap
                // with a fresh callback.
                if (popupWindow == null) {
                    popupWindow = new FilterBookTypePopupWindow();
                }
                popupWindow.initPopuptWindow(BookFilterActivity.this, mType, new FilterBookTypePopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        // The chosen type replaces any earlier one, and the search restarts from
                        // page 1 with the current searchKey.
                        bookTypeId = bundle.getString("typeId");
                        page = 1;
                        isLoad = false;
                        queryBook();
                    }
                });
            }
        });
    }

    private void queryBook() {
        // The first argument is empty, bookTypeId fills the second, and the same searchKey fills
        // the next four positions.
        service2.queryBook("", bookTypeId, searchKey, searchKey, searchKey, searchKey, page, new ServiceFinished<BookResults>(this) {
            @Override
            public void onSuccess(BookResults bookResults) {
                super.onSuccess(bookResults);
                // With no results, a load-more leaves the list as it is while a new query empties
                // it, and further load-more calls only show the no-more footer.
                if (bookResults.getResults() == null) {
                    if (!isLoad) {
                        list.clear();
                    }
                    isNomore = true;
                    return;
                }
                if (isLoad) {
                    list.addAll(bookResults.getResults().getBeanList());
                } else {
                    list.clear();
                    list.addAll(bookResults.getResults().getBeanList());
                }
                // A full page is 21 items, so a page of 21 keeps load-more enabled and a page of
                // 12 marks the end.
                isNomore = bookResults.getResults().getBeanList().size() < 21;
            }

            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if (isLoad) {
                    // Undoes the increment from onLoadMore so a retry requests the same page. For
                    // example, a failed page 3 resets page to 2, and the next load-more asks for 3
                    // again.
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The list changes only in onSuccess; the redraw and refreshComplete with the page
                // size of 21 happen here to end the header or footer loading state.
                adapter.notifyDataSetChanged();
                mLrecyclerView.refreshComplete(21);
            }
        });
    }
}
