/*
 * Lists the current user's course orders for one status filter as a paged list with
 * pull-to-refresh and load-more, and opens a detail screen on tap. Every load goes through
 * getCourseOrderByUserId, which reads the shared page, isLoad and status fields. The refresh,
 * load-more and broadcast paths set page and isLoad before calling it. A broadcast with action
 * ACTION_ORDER_STATUS, such as the one OrderRefundDetailsActivity sends after a refund is undone,
 * reloads the first page.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.CourseOrder;
import com.student.bean.CourseOrderResults;
import com.student.order.adapter.OrderAdapter;
import com.zilunwangluo.education.student.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderFragment extends BaseFragment {
    /**
     * Comes from the saved state or else the fragment arguments, empty when the key is absent, and
     * is sent unchanged as the filter on every request.
     */
    private   String status ; // 订单状态筛选
    private LRecyclerView lrecyclerView;
    private ArrayList<CourseOrder > list ;
    private OrderAdapter  orderAdapter ;
    private LRecyclerViewAdapter lRecyclerViewAdapter ;
    /**
     * 1-based number of the page last asked for; a page shorter than 21 orders is taken as the
     * last one.
     */
    private int page =1 ;
    private boolean isLoad = false ; // 是否是加载更多
    private AlertDialog mProgress ;
    /**
     * Kept across onCreateView calls so the inflated list, its data and its listeners survive when
     * the host rebuilds the fragment's view.
     */
    private View view ;
    private boolean  isNoMore = false ; // 没有更多
    /**
     * Gates the progress dialog, which needs an activity to be built on.
     */
    private boolean isTach ; // 标记 fragment是否已附加到activity
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("status",status);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isTach = false ;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isTach = true ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires everything, registers the receiver and starts the
        // initial load with a progress dialog; later calls reuse the cached view.
        if(view == null){
        view = inflater.inflate(R.layout.lrecyclerview_layout,container,false);
        page = 1 ;
        isLoad = false ;
        initView(view);
        initListener();
        if(savedInstanceState != null){
            status = savedInstanceState.getString("status","");
        }else{
            status  = getArguments().getString("status","");
        }
        IntentFilter intentFilter = new IntentFilter() ;
        intentFilter .addAction("ACTION_ORDER_STATUS") ;
        // Registered once per fragment instance here and unregistered in onDestroy, so the pair
        // stays balanced however often onCreateView runs.
        getActivity().registerReceiver(mRefreshBroadcastReceiver,intentFilter);
        getCourseOrderByUserId(true);}else{
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts a first-page load that replaces the list; the progress dialog is asked for
            // but appears only while attached.
            if(intent.getAction().equals("ACTION_ORDER_STATUS")){
                page = 1 ;
                isLoad = false ;
                getCourseOrderByUserId(true);
            }
        }
    };
    private void initView(View view) {
        list = new ArrayList<>() ;
        lrecyclerView = (LRecyclerView)view.findViewById(R.id.lrecyclerView);
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lrecyclerView);
        orderAdapter = new OrderAdapter(getActivity(),R.layout.order_list_item_new,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(orderAdapter);
        lrecyclerView.setAdapter(lRecyclerViewAdapter);
    }
    private void initListener(){
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh shows its own header, so no progress dialog is asked for.
                page = 1 ;
                isLoad =false ;
                getCourseOrderByUserId(false);
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isNoMore comes from the last successful reply; for example, page 2 returning 5
                // orders sets it, so the next scroll only shows the footer instead of asking for
                // page 3.
                if(isNoMore){
                    lrecyclerView.setNoMore(true);
                }else{
                    // page moves forward before the request is sent; a failed load-more moves it
                    // back in onFinished.
                    page++;
                    isLoad = true ;
                    getCourseOrderByUserId(false);}
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(),OrderDetailsActivity.class).putExtra("CourseOrder", (Serializable) list.get(position)));
            }
        });
    }

    private void getCourseOrderByUserId(boolean progress) {
        if(progress&&isTach){
            mProgress = new ProgressDialog(getActivity()) ;
            mProgress.setMessage("请等待...");
            mProgress.show();
        }
        // Captures the values at request time, so the callback can tell whether a later refresh or
        // load has moved page in the meantime.
        final boolean loadMore = isLoad ;
        final int requestPage = page ;
        service2.getCourseOrderByUserId( page+"",status, new ServiceFinished<CourseOrderResults>(getActivity()){
            private boolean succeeded = false ;
            @Override
            public void onFinished() {
                super.onFinished();
                // A load-more that did not succeed gives its page back so the next attempt asks again.
                if(loadMore && !succeeded && page == requestPage){
                    page = requestPage - 1 ;
                }
                if(mProgress!=null){
                    mProgress.dismiss();
                }
                // Ends the refresh or load-more indicator, passing 21, the same page size that
                // onSuccess tests against.
                lrecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(CourseOrderResults results) {
                succeeded = true ;
                super.onSuccess(results);
                // Reads isLoad as it stands when the reply arrives: true appends the page, false
                // replaces the whole list.
                if(isLoad){
                    list.addAll(results.getResults()) ;
                }else{
                    list.clear();
                    list.addAll(results.getResults());
                }
                // For example, 21 results leave more to load, while 20 or fewer mark the end.
                if(results.getResults().size()<21){
                    isNoMore = true ;
                }else{
                    isNoMore = false ;
                }
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
}
