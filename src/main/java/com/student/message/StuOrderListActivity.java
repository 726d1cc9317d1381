/*
 * Shows an order list in a recycler view, filled with three fixed class names. The view is first
 * set up by a shared helper, then given a divider, then a wrapped adapter; pull-to-refresh and
 * load-more are switched off, so the list stays as built here.
 */
package com.student.message;

import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.message.adapter.OrderAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuOrderListActivity extends Base {
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<String> list;
    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_order_list_layout);
        setActionBarTitle("订单列表");
        initView();
    }

    private void initView() {
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        // The helper's return value replaces the field, so every later call goes to the view it
        // returns.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this,lRecyclerView);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();

        lRecyclerView.addItemDecoration(divider);
        list = new ArrayList<>();
        list.add("高三英语班");
        list.add("高二语文班");
        list.add("高一数学班");


        orderAdapter = new OrderAdapter(this,R.layout.stu_order_list_item,list);
        // OrderAdapter binds each name into stu_order_list_item, and LRecyclerViewAdapter wraps it
        // because LRecyclerView takes that wrapper type.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(orderAdapter);
        //设置Adapter
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
    }
}
