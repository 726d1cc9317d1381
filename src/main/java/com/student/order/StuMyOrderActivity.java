/*
 * Hosts the student's order list as six swipeable tabs, each an OrderFragment filtered by a status
 * string. initView builds the fragments in tab order and gives each a "status" argument. It then
 * hands the list to MyFragmentAdapter on the ViewPager and links the TabLayout to it. The first
 * tab passes an empty status; each other tab passes a CourseOrder status constant converted to
 * text.
 */
package com.student.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnelix.android.ui.activity.common.Base;
import com.student.bean.CourseOrder;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuMyOrderActivity extends Base {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private MyFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_layout);
        setActionBarTitle("订单");
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        list = new ArrayList<>();

        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // The empty status goes with the first tab, titled as the tab for all orders, rather than
        // one specific status.
        bundle.putString("status", "");
        fragment.setArguments(bundle);

        OrderFragment fragment1 = new OrderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "" + CourseOrder.Wait_Payment);
        fragment1.setArguments(bundle1);

        OrderFragment fragment2 = new OrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "" + CourseOrder.Account_Paid);
        fragment2.setArguments(bundle2);

        OrderFragment fragment3 = new OrderFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "" + CourseOrder.Affirm);
        fragment3.setArguments(bundle3);

        OrderFragment fragment4 = new OrderFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("status", "" + CourseOrder.Finish);
        fragment4.setArguments(bundle4);

        OrderFragment fragment5 = new OrderFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("status", "" + CourseOrder.Application_Refund);
        fragment5.setArguments(bundle5);

        // Insertion order fixes page order, and the titles set below by index must follow it: page
        // 1 is Wait_Payment, page 5 Application_Refund.
        list.add(fragment);
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        list.add(fragment4);
        list.add(fragment5);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);// 设置预加载
        // setupWithViewPager creates the tabs from the adapter's pages, so titles are set only
        // after it. getTabAt(0) through getTabAt(5) rely on all six pages being present.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("未付款");
        tabLayout.getTabAt(2).setText("已付款");
        tabLayout.getTabAt(3).setText("待确认");
        tabLayout.getTabAt(4).setText("已完成");
        tabLayout.getTabAt(5).setText("退款");
    }
}
