/*
 * Shows a paged list of one user's fans, fetched 21 at a time through service2.getFans for the
 * User that the launching intent carries under "user". onCreate builds the list, adapter and
 * progress dialog, attaches the listeners, then shows the dialog and loads page 1. Pull-to-refresh
 * resets page to 1 and replaces the rows, while load-more advances page and appends to them. The
 * shared page and isLoad fields tell the single getFans callback which mode it is in. onFinished
 * ends the refresh indicator, redraws the list and closes the dialog.
 */
package com.student.live;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.HotUserResult;
import com.student.live.adapter.CollectionAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * Description:粉丝列表
 */

public class FansListActivity extends Base {

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * getFans changes this same list object in place rather than replacing it, then notifies the
     * wrapping adapter.
     */
    private ArrayList<User>  list;
    private User user;
    /**
     * Page number sent to the server, starting at 1; isLoad is true for a load-more request and
     * false for the first load or a refresh.
     */
    private int page = 1;
    private AlertDialog mProgress;
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_layout);
        setActionBarTitle("粉丝列表");
        // The intent must carry a User under "user", because getFans reads its id on every
        // request.
        user = (User) getIntent().getSerializableExtra("user");
        // initView must run before mProgress.show() because it is where the dialog is created.
        initView();
        initListener();
        mProgress.show();
        getFans();
    }

    private void initView() {
        lRecyclerView = findViewById(R.id.lrecyclerView);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this,lRecyclerView);

        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_1dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);

        CollectionAdapter collectionAdapter = new CollectionAdapter(this, R.layout.edu_item_contacts2, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(collectionAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }

    private void initListener() {

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returns to the first page in replace mode, so onSuccess clears the old rows
                // before adding the new ones.
                page = 1;
                isLoad = false;
                getFans();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter moves before the request and is rolled back if it fails.
                page++;
                isLoad = true;
                getFans();
            }
        });
    }

    private void getFans() {
        service2.getFans(user.getId(), page+"",new ServiceFinished<HotUserResult>(FansListActivity.this){
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a failed load-more is undone, e.g. page 3 goes back to 2 so the next scroll
                // asks for page 3 again; a failed refresh leaves page at 1.
                if (isLoad) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The 21 matches the page size that onSuccess uses to detect the last page.
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
                if (mProgress!=null){
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(HotUserResult result) {
                super.onSuccess(result);

                // The first load and a refresh replace the rows, and load-more appends them.
                if(isLoad){
                    list.addAll(result.getResults());
                }else {
                    list.clear();
                    list.addAll(result.getResults());
                }
                // A short page marks the end: 21 results keep load-more on, while 20 or fewer
                // switch it off and show the no-more footer.
                if (result.getResults().size()<21){
                    lRecyclerView.setLoadMoreEnabled(false);
                    lRecyclerView.setNoMore(true);
                }else {
                    lRecyclerView.setLoadMoreEnabled(true);
                }
                lRecyclerViewAdapter.notifyDataSetChanged();


            }
        });
    }
}
