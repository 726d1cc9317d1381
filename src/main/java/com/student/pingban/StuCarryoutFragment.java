/*
 * Builds a list screen of Course items shown through PingBanAdapter inside an LRecyclerView, with
 * a spaced divider between cards and pull-to-refresh and load-more turned off. onCreateView
 * inflates and sets up the view once and reuses it on later calls, and the adapter holds the same
 * list object that the fragment keeps in its field.
 */
package com.student.pingban;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.pingban.adapter.PingBanAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuCarryoutFragment extends BaseFragment {

    private LRecyclerView lRecyclerView;
    private ArrayList<Course> list;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private PingBanAdapter pingBanAdapter;
    private AlertDialog mProgress;
    private int page = 1;
    private boolean isLoad = false;
    private boolean isNoMore = false;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached; on a later call it is detached from any old parent first,
        // because Android throws when a view that still has a parent is added to another
        // container.
        if (view == null){
            view = inflater.inflate(R.layout.lrecyclerview_layout,container,false);
            initView(view);
        }else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null){
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);

        // The adapter is given this exact list object, so items added to it later show after
        // notifying the wrapping LRecyclerViewAdapter.
        list = new ArrayList<>();

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);

        // The helper's return value replaces the field; the divider was added before this call.
        lRecyclerView =  LRecyclerViewUtils.initLRecyclerView(getActivity(),lRecyclerView);
        // PingBanAdapter is wrapped in LRecyclerViewAdapter because LRecyclerView takes its
        // adapter through that wrapper.
        pingBanAdapter = new PingBanAdapter(getActivity(),R.layout.pingban_list_item,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(pingBanAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        // Both pull-to-refresh and load-more are turned off here.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");

    }
}
