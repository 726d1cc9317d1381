/*
 * Opens a screen titled 借阅历史 that shows a list of books through BookFilterAdapter. Pull-to-refresh
 * and load-more are both turned off, so the list never requests more by itself.
 */
package com.student.book;

import android.os.Bundle;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.Book;
import com.student.book.adapter.BookFilterAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 历史
 */
public class BookHistoryAcitivty extends Base {

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private BookFilterAdapter adapter;
    private ArrayList<Book> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lrecyclerview_layout);
        setActionBarTitle("借阅历史");
        initView();
    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        // The helper's return value replaces the field, so the configured view is the one used
        // below.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        list = new ArrayList<>();
        adapter = new BookFilterAdapter(this, R.layout.book_history_list_item_layout, list,0);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Both are disabled after the adapter is set, so the list has no refresh header and no
        // load-more trigger.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
    }

}
