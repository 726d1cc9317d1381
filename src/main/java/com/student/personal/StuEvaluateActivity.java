/*
 * Lists the comments for the user whose id arrives in the launching intent's id extra, with
 * pull-to-refresh and paging. onCreate wires the list and listeners, reads userId and starts the
 * first getDate call behind a progress dialog. Load-more advances page before the request. The
 * callback's onFinished steps page back when onSuccess did not run, so page returns to the last
 * page that loaded. Results replace the list on refresh and are appended on load-more.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.Evaluate;
import com.student.bean.EvaluateResult;
import com.student.live.adapter.EvaluateAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuEvaluateActivity extends Base {
    private LRecyclerView lRecyclerView;
    private ArrayList<Evaluate> list;
    private EvaluateAdapter evaluateAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private String userId;
    private int page = 1;
    private boolean isLoad = false;
    private boolean isNoMore = false;
    private AlertDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_evaluate_layout);
        setActionBarTitle("评价中心");
        initView();
        initListener();
        // Read before getDate, which sends userId; the listeners set above only fire after
        // onCreate returns.
        userId = getIntent().getStringExtra("id");
        mProgress.show();
        getDate();
    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        evaluateAdapter = new EvaluateAdapter(this, R.layout.stu_evaluate_list_item, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(evaluateAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    private void initListener() {
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                getDate();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(isNoMore){
                    lRecyclerView.setNoMore(true);
                }else{
                    // Advanced before the request; a failed request is undone in onFinished.
                    page++;
                    isLoad = true;
                    getDate();
                }
            }
        });
    }

    private void getDate() {
        service2.edugetAllCommentsByUser(userId, "" + page, "", new ServiceFinished<EvaluateResult>(this) {
            // A fresh flag per request, so each call tracks only its own success.
            private boolean loaded = false;

            @Override
            public void onFinished() {
                super.onFinished();
                // Example: page 2 is loaded and load-more asks for 3, which fails, so page goes
                // back to 2 and the next load-more retries 3. A failed refresh needs no rollback
                // because page is already 1.
                if (!loaded && isLoad) {
                    page--;
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(EvaluateResult evaluateResult) {
                super.onSuccess(evaluateResult);
                loaded = true;
                if (isLoad) {
                    list.addAll(evaluateResult.getResults());
                } else {
                    list.clear();
                    list.addAll(evaluateResult.getResults());
                }
                // Fewer than 21 results, the size also passed to refreshComplete, marks the last
                // page. Load-more then shows the no-more footer instead of requesting.
                isNoMore = evaluateResult.getResults().size() < 21;
            }
        });
    }
}
