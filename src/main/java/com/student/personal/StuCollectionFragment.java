/*
 * Shows a fixed list of ten names through a SubjectAdapter wrapped in an LRecyclerViewAdapter,
 * with pull-to-refresh and load-more turned off. The root view is inflated once and kept in a
 * field, so later onCreateView calls return the same view with its list intact.
 */
package com.student.personal;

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
import com.student.personal.adapter.SubjectAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 学生课程表 收藏
 */
public class StuCollectionFragment extends BaseFragment {
    private View view;
    private LRecyclerView lrecyclerView;
    private SubjectAdapter subjectAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.stu_collection_fragment, container, false);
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
        // Builds ten entries, "名字0" through "名字9", locally; nothing else fills this list.
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            arr.add("名字" + i);
        }
        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        subjectAdapter = new SubjectAdapter(getActivity(), R.layout.stu_collection_subject_list_item, arr);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(subjectAdapter);
        lrecyclerView.setAdapter(lRecyclerViewAdapter);
        // The view returned by the helper replaces the field, and the divider and flags below are
        // set on that returned view.
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color._f0f0f0)
                .build();
        lrecyclerView.addItemDecoration(divider);

        // With both turned off, the list stays exactly as this method built it.
        lrecyclerView.setPullRefreshEnabled(false);
        lrecyclerView.setLoadMoreEnabled(false);
    }
}
