/*
 * Builds a list screen of Course items shown through PingBanAdapter inside an LRecyclerView, with
 * a spaced divider, and with pull-to-refresh and load-more turned off. The view is inflated and
 * set up once in onCreateView and reused afterwards, and the adapter keeps the same list object as
 * the fragment's field.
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

public class StuFailureFragment extends BaseFragment {

    private LRecyclerView lRecyclerView;
    private ArrayList<Course> list;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private PingBanAdapter pingBanAdapter;
    private AlertDialog mProgress;
    /**
     * Cached root view so that a recreated view hierarchy reuses the same list and adapter.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.lrecyclerview_layout,container,false);
            initView(view);
        }else {
            // A reused view can still be attached to its earlier container, and Android throws if
            // such a view is added again, so it is removed first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null){
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);

        // The adapter holds this same list object, so changes to it appear once the wrapping
        // adapter is notified.
        list = new ArrayList<>();

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);

        // The helper's returned view replaces the field, and the divider was attached before this
        // call.
        lRecyclerView =  LRecyclerViewUtils.initLRecyclerView(getActivity(),lRecyclerView);
        pingBanAdapter = new PingBanAdapter(getActivity(),R.layout.pingban_list_item,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(pingBanAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        // Refresh and load-more are both turned off for this list.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");

    }
}
