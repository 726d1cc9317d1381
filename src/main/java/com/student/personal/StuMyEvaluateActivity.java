/*
 * Shows the signed-in user's course evaluations as a list that loads one page at a time from
 * service2, with pull-to-refresh and load-more. Both gestures call getDate, which picks the page
 * number from page and isLoad. Its success callback either replaces or extends the shared list,
 * and uses the page size to decide whether more pages remain. Its completion callback then stops
 * the spinner and redraws the adapter, which wraps that same list.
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
import com.student.personal.adapter.MyEvaluateAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 个人中心评价中心
 */

public class StuMyEvaluateActivity extends Base {

    private LRecyclerView lRecyclerView;

    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private MyEvaluateAdapter evaluateAdapter;
    /**
     * Backing list shared with evaluateAdapter; only getDate's success callback changes it.
     */
    private ArrayList<Evaluate> list;

    private AlertDialog mProgress;

    /**
     * Page numbers start at 1; refresh resets to 1 and each load-more fetches the next page and
     * advances to it once that page arrives.
     */
    private int page = 1;
    // 是否是加载更多
    private boolean isLoad = false;
    /**
     * Set when the latest page held fewer than 21 items; load-more then only shows the no-more
     * footer instead of requesting.
     */
    private boolean isNoMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_evaluate_layout);
        setActionBarTitle("评价中心");
        initView();
        initListener();
        // The dialog exists only after initView has run, so this order is required; getDate's
        // completion callback dismisses it.
        mProgress.show();
        getDate();

    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        list = new ArrayList<Evaluate>();

        DividerDecoration divider2 = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider2);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);

        evaluateAdapter = new MyEvaluateAdapter(this, R.layout.stu_evaluate_list_item, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(evaluateAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    private void initListener() {
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns off append mode, so the success callback
                // clears the list instead of adding to it.
                page = 1;
                isLoad = false;
                getDate();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNoMore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    isLoad = true;
                    getDate();
                }
            }
        });


    }

    private void getDate() {
        // Example: after page 1 has loaded, a load-more asks for page 2, but page stays 1 until
        // onSuccess sets it; if onSuccess never runs, the next load-more asks for page 2 again.
        final int requestPage = isLoad ? page + 1 : page;
        service2.getCourseCommentByUserId(requestPage + "", new ServiceFinished<EvaluateResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // 21 matches the page size used for the no-more check below.
                lRecyclerView.refreshComplete(21);
                // Redraws so the adapter reflects whatever onSuccess changed in list.
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(EvaluateResult evaluateResult) {
                super.onSuccess(evaluateResult);
                page = requestPage;
                if (isLoad) {
                    list.addAll(evaluateResult.getResults());
                } else {
                    list.clear();
                    list.addAll(evaluateResult.getResults());
                }
                // A short page is taken as the last one: 21 results keep load-more active, while 5
                // results set isNoMore so the next scroll only shows the end footer.
                if (evaluateResult.getResults().size()<21){
                    isNoMore = true;
                }else {
                    isNoMore = false;
                }
            }
        });

    }
}
