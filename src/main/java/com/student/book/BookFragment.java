/*
 * Builds the library tab: a three-column grid of recommended books fetched page by page for the
 * current reader, with a greeting line above it. onCreateView inflates once and keeps the view, so
 * later calls reuse it and the first fetch runs once. getBook reads the shared page and isLoad
 * fields set by the refresh and load-more listeners, shows a progress dialog and fills list, which
 * BookAdapter shares. The greeting needs the reader record: it comes from UserDate when that has a
 * reader id, otherwise getReader fetches it, stores it back in UserDate and then setData draws it.
 */
package com.student.book;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.utils.IsLoginUtil;
import com.student.UserDate;
import com.student.bean.Book;
import com.student.bean.BookResults;
import com.student.bean.Reader;
import com.student.bean.ReaderResult;
import com.student.book.adapter.BookAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 图书馆
 */
public class BookFragment extends BaseFragment {

    /**
     * Inflated root kept across onCreateView calls, so the list, the adapter and the loaded pages
     * survive view recreation.
     */
    private View view;
    private TextView mTitle;
    private ImageView mSearchIcon, mTimeIcon;
    private LRecyclerView mRecyclerView;
    private ArrayList<Book> list;
    private BookAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Reset to 1 by refresh. After a failed load-more it steps back by one.
     */
    private int page = 1;//请求页数
    /**
     * Set when a response is empty or shorter than 21 items; load-more then only shows the no-more
     * footer.
     */
    private boolean isNomore;
    /**
     * True while a request appends a page, false when it replaces the list.
     */
    private boolean isLoad;
    /**
     * Shown at the start of each getBook and dismissed in its onFinished.
     */
    private AlertDialog mProgress;
    /**
     * Reader record from UserDate, replaced by the fetched one in getReader. setData reads its
     * name and borrow count.
     */
    private Reader reader;
    /**
     * Greeting line filled by setData, visible only when the stored user id is not empty.
     */
    private TextView mTopText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.book_layout, container, false);
            initView(view);
            getBook();
        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned again; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        mTitle = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
        mSearchIcon = (ImageView) view.findViewById(R.id.searchIcon);
        mTimeIcon = (ImageView) view.findViewById(R.id.timeIcon);
        mTopText = (TextView) view.findViewById(R.id.top_text);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        mTitle.setText("借阅");
        mTimeIcon.setVisibility(View.VISIBLE);
        mTimeIcon.setBackgroundResource(R.drawable.nav_icon_borrow);
        mSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BookSearchActivity.class));
            }
        });
        mTimeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Borrow records need a logged-in user, so otherwise the login flow starts
                // instead.
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), BookPersonalActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });
        list = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.refresh();
        adapter = new BookAdapter(getActivity(), R.layout.book_list_item_layout, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes list directly, which is the same list BookAdapter shows.
                startActivity(new Intent(getActivity(), BookDetailsActivity.class).putExtra("bookId", list.get(position).getBookId()));
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                getBook();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNomore) {
                    mRecyclerView.setNoMore(true);
                } else {
                    page++;
                    isLoad = true;
                    getBook();
                }
            }
        });
        // An empty stored user id hides the greeting line, while any other id shows it.
        if (UserDate.getUserDate(getActivity()).getUser().getId().isEmpty()) {
            mTopText.setVisibility(View.GONE);
        } else {
            mTopText.setVisibility(View.VISIBLE);
        }
        reader = UserDate.getUserDate(getActivity()).getReader();
        // With no reader id cached, the greeting waits for getReader; otherwise it is drawn at
        // once.
        if (TextUtils.isEmpty(reader.getReaderId())) {
            getReader(UserDate.getUserDate(getActivity()).getUser().getId());
        } else {
            setData();
        }
    }

    /**
     * 获取读者信息
     */
    private void getReader(String id) {
        AppService.getInstance(getActivity()).getReader(id, new ServiceFinished<ReaderResult>(getActivity()) {
            @Override
            public void onSuccess(ReaderResult readerResult) {
                super.onSuccess(readerResult);
                // With no reader in the response, the greeting stays unset and nothing is cached.
                if (readerResult.getResults() == null) {
                    return;
                }
                // Caching the reader in UserDate lets initView and getBook read the reader id from
                // there without another request.
                UserDate.getUserDate(getActivity()).setReader(readerResult.getResults());
                reader = readerResult.getResults();
                setData();
            }
        });
    }

    private void setData() {
        String name = reader.getName();
        int borrowNowCount = reader.getBorrowNowCount();
        // A borrow count of 0 gets the greeting without a number, so only the name is highlighted.
        if (borrowNowCount == 0) {
            String s = "欢迎 " + name + " 这次为您推荐了21本书籍";
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9f2c16"));
            // The prefix "欢迎 " is 3 characters, so the name covers [3, 3 + length); a 2-character
            // name is highlighted over [3, 5).
            builder.setSpan(redSpan, 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopText.setText(builder);
        } else {
            String s = "欢迎 " + name + " 第 " + borrowNowCount + " 次借阅书籍，这次为您推荐了21本书籍";
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9f2c16"));
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#9f2c16"));
            builder.setSpan(redSpan, 3, name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // After the name come a space, 第 and a space (3 characters), so the count starts at
            // name length + 6. For a 2-character name and a count of 12, the span is [8, 10),
            // covering both digits.
            builder.setSpan(redSpan2, name.length() + 6, name.length() + 6 + (borrowNowCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopText.setText(builder);
        }
    }

    private void getBook() {
        mProgress.show();
        // Only the reader id is set; the other five text filters are empty. The id is read from
        // UserDate when the request is made.
        service2.queryBook(UserDate.getUserDate(getActivity()).getReader().getReaderId(), "", "", "", "", "", page, new ServiceFinished<BookResults>(getActivity()) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // Ends the refresh or load state with 21 as the page size.
                mRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if (isLoad) {
                    // Undoes the load-more increment so the next scroll asks for the same page
                    // again. For example, a failed page 2 returns page to 1.
                    page--;
                }
            }

            @Override
            public void onSuccess(BookResults bookResults) {
                super.onSuccess(bookResults);
                if (bookResults.getResults() == null) {
                    // An empty response keeps the current list as it is and stops further
                    // load-more.
                    isNomore = true;
                    return;
                }
                if (isLoad) {
                    list.addAll(bookResults.getResults().getBeanList());
                } else {
                    list.clear();
                    list.addAll(bookResults.getResults().getBeanList());
                }
                adapter.notifyDataSetChanged();
                // A full page is 21 items: a page of 21 leaves load-more on, and fewer ends it.
                isNomore = bookResults.getResults().getBeanList().size() < 21;
            }
        });
    }

}
