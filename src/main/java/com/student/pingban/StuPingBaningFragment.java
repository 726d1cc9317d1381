/*
 * Hosts a list of group-class courses for the student in one LRecyclerView whose view is inflated
 * once and reused on later onCreateView calls. initView wires an empty course list into
 * PingBanAdapter, wraps it for LRecyclerView and turns off pull-to-refresh and load-more.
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

/**
 * 学生拼班中Fragment
 */

public class StuPingBaningFragment extends BaseFragment {
    private View view;
    private LRecyclerView lRecyclerView;
    private PingBanAdapter pingBanAdapter;
    private ArrayList<Course> list;
    private int page = 1;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private boolean isLoad = false;
    private boolean isNoMore = false;


    private AlertDialog mProgress;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in a field; on a later call it is detached from its old parent first,
        // because a view that still has a parent cannot be added to another.
        if (view == null) {
            view = inflater.inflate(R.layout.lrecyclerview_layout, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        // The adapter keeps this same list instance, so later updates must change its contents
        // rather than replace the field.
        list = new ArrayList<>();

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();

        lRecyclerView.addItemDecoration(divider);

        // The field takes whatever view the helper returns; the divider was added to the view
        // before this call.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lRecyclerView);

        pingBanAdapter = new PingBanAdapter(getActivity(),R.layout.pingban_list_item,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(pingBanAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
    }
}
