/*
 * Shows a paged list of users who collected the course named by the Course_id intent extra, with
 * pull-to-refresh and load-more. Both gestures go through getLikes, and the page and isLoad fields
 * shared with its callbacks decide whether results replace or extend the list. initView must run
 * before initListener and before the wait dialog is shown, since it creates the recycler view and
 * the dialog.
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

public class CollectionListActivity extends Base{
    private String Course_id;
    private LRecyclerView lRecyclerView;
    private ArrayList<User> list;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * One-based page number sent with each request.
     */
    private int page=1;
    /**
     * True when the last request came from load-more, so its results are appended and a failure
     * rolls page back; only a refresh sets it back to false.
     */
    private boolean isLoad=false;
    private AlertDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_layout);
        setActionBarTitle("收藏列表");
        Course_id=getIntent().getStringExtra("Course_id");
        initView();
        initListener();
        // The wait dialog appears only for the first load; onFinished dismisses it after each
        // request.
        mProgress.show();
        getLikes();
    }

    private void initView() {
        lRecyclerView= (LRecyclerView) findViewById(R.id.lrecyclerView);
        lRecyclerView= LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        list=new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.
                Builder(this).
                setHeight(R.dimen.edu_1dp).
                setColorResource(R.color.edu_fafafa).build();
        lRecyclerView.addItemDecoration(divider);
        CollectionAdapter collectionAdapter=new CollectionAdapter(this,R.layout.edu_item_contacts2,list);
        lRecyclerViewAdapter=new LRecyclerViewAdapter(collectionAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        mProgress=new ProgressDialog(this);
        mProgress.setMessage("请等待...");
    }
    private void initListener() {
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears isLoad, so the success handler
                // replaces the list instead of adding to it.
                page=1;
                isLoad=false;
                getLikes();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is sent and rolled back if the
                // request fails.
                page++;
                isLoad=true;
                getLikes();
            }
        });
    }
    //获取收藏列表
    private void getLikes() {
        service2.getLikes(page+"", Course_id, new ServiceFinished<HotUserResult>(this) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if(isLoad){
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // 21 is the page size, the same number used below to detect the last page.
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
                if(mProgress!=null){
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(HotUserResult response) {
                super.onSuccess(response);
                // Load-more results are added after the rows already shown, while a first load or
                // refresh empties the list first.
                if(isLoad){
                    list.addAll(response.getResults());
                }else {
                    list.clear();
                    list.addAll(response.getResults());
                }
                // A page shorter than 21 items means the server has no more data: for example 5
                // results turn load-more off and mark the list as having no more, while a full 21
                // keep load-more on.
                if(response.getResults().size()<21){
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
