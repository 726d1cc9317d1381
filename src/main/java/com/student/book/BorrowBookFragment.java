/*
 * Shows the reader's borrowed books as a three-column grid that supports pull-to-refresh and
 * load-more, and opens a book's details when a cell is tapped. Every fetch goes through
 * getCollectionsByReader, and the shared fields page, isLoad and isNomore decide whether a
 * response replaces the list or is appended to it. The host BookPersonalActivity calls deleteType
 * to switch delete mode on or off. When delete mode is turned off, the selected books are passed
 * to the callback registered through getDelListCallback. clearDelList then removes those books
 * from the grid.
 */
package com.student.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.bean.Book;
import com.student.bean.BorrowBean;
import com.student.bean.BorrowResults;
import com.student.book.adapter.BookBorrowAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * Works only inside a BookPersonalActivity, because initView casts the host activity to that type
 * to register itself as its delete listener.
 */
public class BorrowBookFragment extends BaseFragment implements BookPersonalActivity.DeleteListener{
    private View view;
    private LRecyclerView lRecyclerView;
    private int page = 1;
    private ArrayList<Book> list;
    private BookBorrowAdapter bookBorrowAdapter;
    private LRecyclerViewAdapter adapter;
    /**
     * isNomore is set when the last page came back short, and isLoad marks the request in flight
     * as a load-more (append) rather than a refresh (replace).
     */
    private boolean isNomore, isLoad;
    private getDelListCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the list and adapter are built only once; a
        // reused view is detached from its old parent first, since Android rejects adding a view
        // that already has a parent.
        if (null == view) {
            view = inflater.inflate(R.layout.lrecyclerview_layout, container, false);
            initView(view);
        } else {
            ViewGroup groupView = (ViewGroup) view.getParent();
            if (groupView != null) {
                groupView.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        // The 3 is the column count of the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        lRecyclerView.setLayoutManager(layoutManager);
        lRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        lRecyclerView.setRefreshProgressStyle(22);
        lRecyclerView.refresh();

        list = new ArrayList<>();
        bookBorrowAdapter = new BookBorrowAdapter(getActivity(), R.layout.book_list_item_layout, list);
        // The list is wrapped in the library adapter that supplies the refresh header and
        // load-more footer, and item positions in the click listener index into list.
        adapter = new LRecyclerViewAdapter(bookBorrowAdapter);
        lRecyclerView.setAdapter(adapter);

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears isLoad, so the response replaces the
                // list instead of appending to it.
                page = 1;
                isLoad = false;
                getCollectionsByReader();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNomore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    // The page is advanced before the request; the success and failure handlers
                    // step it back if this load-more fails or returns nothing.
                    page++;
                    isLoad = true;
                    getCollectionsByReader();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), BookDetailsActivity.class)
                        .putExtra("bookId", list.get(position).getBookId()));
            }
        });
        getCollectionsByReader();
        ((BookPersonalActivity)getActivity()).setDeleteListener(this);
    }

    /**
     * The callback must be set before deleteType receives a non-zero type, because that path calls
     * it without a null check.
     */
    public void getDelListCallback(getDelListCallBack callBack){
        this.callBack = callBack;
    }

    public void clearDelList(ArrayList<Book> list){
        bookBorrowAdapter.removeDelList(list);
        bookBorrowAdapter.clearDelList();
    }

    /**
     * 根据读者获取所有的收藏
     */
    private void getCollectionsByReader() {
        service2.getCollectionsByReader(page, new ServiceFinished<BorrowResults>(getActivity(), true) {
            @Override
            public void onSuccess(BorrowResults borrowResults) {
                super.onSuccess(borrowResults);
                // No results: a failed load-more undoes its page++ so the same page is asked for
                // again next time; a refresh leaves the current list as it is.
                if (borrowResults.getResults() == null) {
                    if (isLoad) {
                        page--;
                    }
                    return;
                }
                if (!isLoad) {
                    list.clear();
                }
                for (BorrowBean collectBook : borrowResults.getResults().getBeanList()) {
                    list.add(collectBook.getBook());
                }
                // 21 is taken as the full page size, so for example 15 books means this was the
                // last page and the next load-more only shows the no-more footer.
                isNomore = borrowResults.getResults().getBeanList().size() < 21;
            }

            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if (isLoad) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or failure, so the header or footer spinner always
                // stops and the grid redraws with whatever list now holds.
                lRecyclerView.refreshComplete(21);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void deleteType(int type) {
        // Type 0 enters delete mode; any other value ends it, first handing the books chosen in
        // the adapter to the callback.
        if (type == 0){
            bookBorrowAdapter.setShowDel(true);
        }else{
            callBack.getList(bookBorrowAdapter.getDelList());
            bookBorrowAdapter.setShowDel(false);
        }
    }
    interface getDelListCallBack{
        void getList(ArrayList<Book> list);
    }
}
