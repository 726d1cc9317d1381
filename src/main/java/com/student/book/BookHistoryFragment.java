/*
 * Shows the reader's borrowed books in a three-column grid, paging through borrow records and
 * keeping only each record's book. The view is inflated once and reused. Refresh and load-more set
 * the shared page and isLoad fields before getBorrowInfosByReader runs. As DeleteListener2 it lets
 * the host switch the adapter into delete mode, collect the selected books through the callback
 * registered with getDelListCallback, then call clearDelList to remove them and leave delete mode.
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
 * 历史记录
 */
public class BookHistoryFragment extends BaseFragment implements BookPersonalActivity.DeleteListener2 {

    private View view;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter adapter;
    private ArrayList<Book> list;
    private BookBorrowAdapter bookBorrowAdapter;
    private int page = 1;//请求页数
    private boolean isNomore;
    private boolean isLoad;
    /**
     * Set by getDelListCallback, and it must be set before deleteType is called with a non-zero
     * type.
     */
    private getDelListCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.lrecyclerview_layout, container, false);
            initView(view);
            getBorrowInfosByReader();
        } else {
            // Detaches the cached view from its old container, since a View may have only one
            // parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        lRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        lRecyclerView.setRefreshProgressStyle(22);
        lRecyclerView.refresh();
        list = new ArrayList<>();
        bookBorrowAdapter = new BookBorrowAdapter(getActivity(), R.layout.book_list_item_layout, list);
        adapter = new LRecyclerViewAdapter(bookBorrowAdapter);
        lRecyclerView.setAdapter(adapter);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                getBorrowInfosByReader();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNomore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    page++;
                    isLoad = true;
                    getBorrowInfosByReader();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // list holds the Book objects taken from borrow records, so position maps straight
                // to the book shown.
                startActivity(new Intent(getActivity(), BookBorrowDetailsActivity.class)
                        .putExtra("bookId", list.get(position).getBookId()));
            }
        });
    }

    @Override
    public void deleteType(int type) {
        // Type 0 turns on the selection marks. Any other value hands the current selection to
        // callBack without leaving delete mode.
        if (type == 0) {
            bookBorrowAdapter.setShowDel(true);
        } else {
            callBack.getList(bookBorrowAdapter.getDelList());
        }
    }

    /**
     * 回调设置
     */
    public void getDelListCallback(getDelListCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Removes the given books from the adapter, then empties the selection and hides the delete
     * marks.
     */
    public void clearDelList(ArrayList<Book> list) {
        bookBorrowAdapter.removeDelList(list);
        bookBorrowAdapter.clearDelList();
        bookBorrowAdapter.setShowDel(false);
    }

    interface getDelListCallBack {
        void getList(ArrayList<Book> list);
    }

    private void getBorrowInfosByReader() {
        service2.getBorrowInfosByReader(page, new ServiceFinished<BorrowResults>(getActivity()) {
            @Override
            public void onSuccess(BorrowResults borrowResults) {
                super.onSuccess(borrowResults);
                if (borrowResults.getResults() == null) {
                    // An empty response keeps the list and steps a load-more back one page, so the
                    // next scroll retries it; isNomore is left unchanged.
                    if (isLoad) {page--;}
                    return;
                }
                if (!isLoad) {
                    list.clear();
                }
                // Only the book of each borrow record is kept, and the record's other fields are
                // dropped.
                for (BorrowBean bean : borrowResults.getResults().getBeanList()) {
                    list.add(bean.getBook());
                }
                // A full page is 21 records; fewer means there are no more pages.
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
                // The list changes only in onSuccess, so the redraw and the end of the loading
                // state happen here.
                lRecyclerView.refreshComplete(21);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
