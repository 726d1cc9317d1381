/*
 * Shows the signed-in user's payment records in a single list with no paging, fetched from
 * service2. onCreate builds the list, shows a progress dialog and calls getDate to load every
 * record. Pull-to-refresh calls getDate again. Each successful response replaces the whole list
 * rather than appending, and the completion callback dismisses the dialog and ends the refresh
 * spinner.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.PayDetails;
import com.student.bean.PayDetailsResults;
import com.student.personal.adapter.DetailsAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 个人中心支付明细
 */

public class StuPayDetailsActivity extends Base {

    private LRecyclerView lRecyclerView;

    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private DetailsAdapter detailsAdapter;
    /**
     * Backing list shared with detailsAdapter; cleared and refilled on each successful load.
     */
    private ArrayList<PayDetails> list;

    private AlertDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_pay_details_layout);
        setActionBarTitle("消费明细");
        initView();
        // initView must run first because it creates mProgress.
        mProgress.show();
        getDate();

    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        list = new ArrayList<PayDetails>();

        DividerDecoration divider2 = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_1dp)
                .setColorResource(R.color._f0f0f0)
                .build();
        lRecyclerView.addItemDecoration(divider2);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);

        detailsAdapter = new DetailsAdapter(this, R.layout.stu_pay_details_list_item, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(detailsAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // The bill request takes no page number, so the load-more footer is turned off and only
        // pull-to-refresh reloads.
        lRecyclerView.setLoadMoreEnabled(false);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");


        // Refresh needs no state reset, because every load replaces the list.
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDate();
            }
        });
    }

    private void getDate() {
        service2.getCourseBillByUser( new ServiceFinished<PayDetailsResults>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                lRecyclerView.refreshComplete(100);
            }

            @Override
            public void onSuccess(PayDetailsResults payDetailsResults) {
                super.onSuccess(payDetailsResults);
                // Clearing first keeps a refresh from duplicating rows already shown.
                list.clear();
                list.addAll(payDetailsResults.getResults());
                lRecyclerViewAdapter.notifyDataSetChanged();

            }
        });

    }
}
