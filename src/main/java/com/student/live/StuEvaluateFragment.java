/*
 * Shows the comments for the course whose id the host StuLiveDateilsActivity holds, in a paged
 * pull-to-refresh list. A refresh or load-more sets page and isFlash, then calls getDate. The
 * request callback either replaces or extends the shared list, records whether more pages remain,
 * and rolls page back on a failed load-more. The host activity must be StuLiveDateilsActivity,
 * because getDate casts getActivity() to it.
 */
package com.student.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Evaluate;
import com.student.bean.EvaluateResult;
import com.student.live.adapter.EvaluateAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuEvaluateFragment extends BaseFragment {
    /**
     * The inflated root is cached so that a recreated view hierarchy reuses it, along with its
     * list and loaded pages, instead of inflating and fetching again.
     */
    private View view;
    private LRecyclerView lRecyclerView;
    private EvaluateAdapter evaluateAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<Evaluate> list;
    /**
     * True while a pull-to-refresh is in flight; onSuccess then clears the list before adding, and
     * onFailed leaves page alone.
     */
    private boolean isFlash;
    /**
     * Set from the size of the last reply; once true, load-more only marks the list as finished
     * and sends no request.
     */
    private boolean isNomore;
    private int page=1;//页数
    public StuEvaluateFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.stu_live_details_fragment3, container, false);
            initView(view);
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view){
        this.lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        this.lRecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lRecyclerView);
        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);
        evaluateAdapter = new EvaluateAdapter(getActivity(),R.layout.stu_evaluate_list_item,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(evaluateAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // The first fetch runs with page 1 and isFlash false, so it appends to the empty list.
        getDate();
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and isFlash makes onSuccess replace the list
                // rather than append to it.
                page=1;
                isFlash=true;
                getDate();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isNomore){
                    lRecyclerView.setNoMore(true);
                }else {
                    // The page is advanced before the request; on failure onFailed undoes it, so a
                    // failed page 3 leaves page at 2 and the next load-more asks for 3 again.
                    ++page;
                    isFlash=false;
                    getDate();
                }
            }
        });

    }

    private void getDate(){
        // With no course id nothing is requested, and onFinished never runs, so no refreshComplete
        // follows.
        if(TextUtils.isEmpty(((StuLiveDateilsActivity)getActivity()).Course_id))return;
        service2.edufindCourseComment(((StuLiveDateilsActivity)getActivity()).Course_id,page+"", new ServiceFinished<EvaluateResult>(getActivity()){
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a failed load-more past page 1 is rolled back; after a failed refresh page
                // is already 1.
                if (!isFlash && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(EvaluateResult result) {
                super.onSuccess(result);
                if (isFlash){
                    list.clear();
                    list.addAll(result.getResults());
                }else {
                    list.addAll(result.getResults());
                }
                // A reply with fewer than 21 items is treated as the last page, so 21 is taken as
                // the page size; refreshComplete (onFinished) is given the same number.
                isNomore = result.getResults().size()<21?true:false;
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                lRecyclerView.refreshComplete(21);
            }
        });
    }
}
