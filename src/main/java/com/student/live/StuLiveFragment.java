/*
 * Shows a two-column grid of thirty generated class labels, with three header filters above it.
 * onCreateView inflates the layout only once and hands back the same root view on later calls.
 * Because of that, initView wires the list, the item click and the header clicks once per fragment
 * instance. Each header click swaps its label's right-hand arrow for the orange up triangle. The
 * second and third headers also call a popup helper and pass it their label.
 */
package com.student.live;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.live.adapter.LiveAdapter;
import com.student.popupwindows.JiaoNingopupWindow;
import com.student.popupwindows.ZhiZhipopupWindow;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuLiveFragment extends BaseFragment {
    private TextView xueke;
    private TextView seniority;
    private TextView qualifications;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //数据集合
    private ArrayList<String> list;
    // Adapter容器
    private LiveAdapter liveAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the field view across calls. A reused root can still be attached to
        // its previous parent, and adding a view that already has a parent throws
        // IllegalStateException. So the old parent gives it up before it is returned.
        if (view == null) {
            view = inflater.inflate(R.layout.stu_live_layout_fragment, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Holds the inflated root between onCreateView calls; it is null only until the first inflate.
     */
    private View view;


    private void initView(View view) {
        lrecyclerView = view.findViewById(R.id.lrecyclerView);
        xueke = view.findViewById(R.id.xueke);
        seniority = view.findViewById(R.id.seniority);
        qualifications = view.findViewById(R.id.qualifications);
        list = new ArrayList<>();
        // Indices run from 0 to 29, so the list holds 30 labels.
        for (int i = 0; i < 30; i++) {
            list.add("高二数学班" + i);
        }

        //添加分割线
        DividerDecoration decoration = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color._f0f0f0)
                .build();

        lrecyclerView.addItemDecoration(decoration);
        // A span count of 2 lays the items out in two columns, so the 30 labels fill 15 rows.
        lrecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        liveAdapter = new LiveAdapter(getActivity(), R.layout.stu_live_list_item, list);
        // The LRecyclerViewAdapter wraps liveAdapter and is what the view actually uses. That is
        // why the click listener below is set on the wrapper and not on liveAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(liveAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both switched off, so the list shows only the items
        // built above.
        lrecyclerView.setPullRefreshEnabled(false);
        lrecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every item opens the same details screen with no extras, so position is ignored.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class));
            }
        });
        view.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCompoundDrawables draws nothing until the drawable has bounds, so setBounds
                // gives it its minimum size first. This header only changes its arrow and calls no
                // popup helper.
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                xueke.setCompoundDrawables(null, null, drawable, null);
            }
        });
        view.findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualifications label goes to the popup helper, and the same label then gets
                // the up arrow.
                ZhiZhipopupWindow.initPopuptWindow(getActivity(), qualifications);
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qualifications.setCompoundDrawables(null, null, drawable, null);

            }
        });

        view.findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous header, but with the seniority label and the other
                // popup helper.
                JiaoNingopupWindow.initPopuptWindow(getActivity(), seniority);
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                seniority.setCompoundDrawables(null, null, drawable, null);

            }
        });
    }
}
