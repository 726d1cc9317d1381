/*
 * Loads the signed-in user's system events page by page into a pull-to-refresh list. A refresh
 * requests page 1 and replaces the list, while load more requests the next page and appends. A
 * page with fewer than 21 events marks the end, after which load more sends no request. A progress
 * dialog shows for each request and is dismissed when it finishes.
 */
package com.student.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Event;
import com.solnelix.android.entity.EventResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.UserDate;
import com.student.message.adapter.MessageAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 系统消息: the third page of the message tab, and the body of StuSystemMessageActivity.
 */
public class SystemMessageFragment extends BaseFragment {
    private View view;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private MessageAdapter messageAdapter;

    private ArrayList<Event> list;

    /**
     * 1-based page number, sent as a string.
     */
    private int page = 1;
    /**
     * True means the next result is appended; false means it replaces the list.
     */
    private boolean isLoad = false;
    /**
     * Set when the last page had fewer than 21 events and cleared by the next page of 21 or more.
     */
    private boolean isNomore = false;
    private AlertDialog mProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so the list is built and loaded once.
        if (view == null) {
            view = inflater.inflate(R.layout.edu_system_message_layout, container, false);
            initView();
            initListener();
            getSystemEvents();
        } else {
            // A view can have only one parent. Returning it still attached would make the new
            // container's addView throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        list = new ArrayList<>();
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);

        messageAdapter = new MessageAdapter(getActivity(), R.layout.edu_system_message_list_item, list);
        // The wrapper is what the list holds, so data changes are announced on it.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(messageAdapter);
        lrecyclerView.setAdapter(lRecyclerViewAdapter);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
    }

    private void initListener() {
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 with isLoad false replaces the whole list, and a full page also clears
                // isNomore.
                page = 1;
                isLoad = false;
                getSystemEvents();
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // At the end only the no-more footer is shown, and page is not advanced.
                if (isNomore) {
                    lrecyclerView.setNoMore(true);
                } else {
                    // Page is advanced before the request. onFinished steps it back if the request
                    // fails.
                    page++;
                    isLoad = true;
                    getSystemEvents();
                }

            }
        });
    }

    private void getSystemEvents() {
        mProgress.show();
        service2.getSystemEvents(
                UserDate.getUserDate(getActivity()).getUser().getId(),
                page + "",
                new ServiceFinished<EventResultList>(getActivity()) {
                    // Captures isLoad when the request starts, so the rollback in onFinished
                    // applies to this request even if a refresh changes isLoad meanwhile.
                    private final boolean loadMore = isLoad;
                    // onFinished treats the request as failed unless onSuccess set this.
                    private boolean succeeded = false;

                    @Override
                    public void onSuccess(EventResultList resultList) {
                        super.onSuccess(resultList);
                        succeeded = true;
                        if (isLoad) {
                            list.addAll(resultList.getResults());
                        } else {
                            // A refresh drops the old events before adding page 1.
                            list.clear();
                            list.addAll(resultList.getResults());
                        }

                        // For example, 21 events leave load more open, while 20 mark the end.
                        isNomore = resultList.getResults().size() < 21;

                        // Ends the refresh header or load-more footer state.
                        lrecyclerView.refreshComplete(21);
                        lRecyclerViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (!succeeded) {
                            if (loadMore) {
                                // For example, a failed request for page 3 sets page back to 2, so
                                // the next load more asks for page 3 again.
                                page--;
                            }
                            lrecyclerView.refreshComplete(21);
                        }
                        // The dialog is dismissed whether the request succeeded or failed.
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }
}
