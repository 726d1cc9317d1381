/*
 * Shows a course's comments in a pull-to-refresh list that loads more pages on scroll. getDate
 * requests the current page for the course id taken from the intent. isFlash decides whether the
 * reply replaces the list (refresh) or is appended to it (first load and load-more). A reply
 * shorter than 21 entries sets isNomore, after which load-more only marks the list as finished,
 * and a failed load-more rolls page back so the next attempt asks for the same page.
 */
package com.student.live;

import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.Evaluate;
import com.student.bean.EvaluateResult;
import com.student.live.adapter.EvaluateAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class EvaluateActivity extends Base {

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private EvaluateAdapter evaluateAdapter;
    private ArrayList<Evaluate> list;
    /**
     * 1-based page number sent to the server.
     */
    private int page = 1;
    private String Course_id;
    /**
     * True for a pull-to-refresh, false for the first load and for load-more.
     */
    private boolean isFlash;
    /**
     * Set when the last reply had fewer than 21 entries.
     */
    private boolean isNomore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lrecyclerview_layout);
        setActionBarTitle("评价详情");
        Course_id = getIntent().getStringExtra("Course_id");
        initView();
    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        list = new ArrayList<>();
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(dividerDecoration);
        evaluateAdapter = new EvaluateAdapter(this, R.layout.stu_evaluate_list_item, list);
        // The wrapper adapter, not EvaluateAdapter itself, is the one notified after each load.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(evaluateAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // The first load uses page 1 with isFlash false, so it appends into the empty list.
        getDate();
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and replaces the list; isNomore is then recomputed
                // from its reply.
                page = 1;
                isFlash = true;
                getDate();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNomore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    // The page is advanced before the request and rolled back if the request
                    // fails.
                    page += 1;
                    isFlash = false;
                    getDate();
                }
            }
        });
    }

    private void getDate() {
        service2.edufindCourseComment(Course_id, page+"", new ServiceFinished<EvaluateResult>(this) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a failed load-more undoes the page increment; a failed refresh or first
                // load stays on page 1.
                if (!isFlash && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(EvaluateResult evaluateResult) {
                super.onSuccess(evaluateResult);
                if (isFlash) {
                    list.clear();
                    list.addAll(evaluateResult.getResults());
                } else {
                    list.addAll(evaluateResult.getResults());
                }
                // A full page of 21 keeps load-more going: 21 results leave isNomore false, while
                // 20 set it true.
                isNomore = evaluateResult.getResults().size() < 21;
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more animation, passing that same page size, whether
                // or not the load succeeded.
                lRecyclerView.refreshComplete(21);
            }
        });
    }


}
