/*
 * Builds the student messaging screen: a tabbed pager that switches between a conversation list
 * and a contacts list, plus a search icon that opens the chat search activity. onCreateView
 * inflates the layout once and keeps it in a field, and initView wires the views and pager only on
 * that first inflation. Later calls reuse the cached view after detaching it from its old parent.
 */
package com.student.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.android.ui.activity.chat.SearchChat;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuMessageFragment extends BaseFragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private View view,views;
    private MyFragmentAdapter adapter;
    private ImageView ivSearch , back ;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The view is cached across onCreateView calls so the tabs and child fragments are built
        // once; inflating again would rebuild the pager and its adapter.
        if(view == null){
            view = inflater.inflate(R.layout.stu_message_layout,container,false);
            initView(view);
        }
        else {
            // A reused view may still be attached to the previous container, and adding a view
            // that already has a parent throws IllegalStateException, so it is removed first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup != null){
                viewGroup.removeView(view);
            }
        }

        return view;
    }
    /**
     * Returns 25dp in pixels, rounded up: density 1.5 gives 37.5, which becomes 38.0.
     */
    private double getStatusBarHeight(Context context) {
        double statusBarHeight = Math.ceil(25 * context.getResources().getDisplayMetrics().density);
        return statusBarHeight;
    }




    private void initView(View view){
        back = (ImageView) view.findViewById(R.id.back);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ivSearch = (ImageView) view.findViewById(R.id.search);
        views = view.findViewById(R.id.layout);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchChat.class));
            }
        });


        list = new ArrayList<>();
        list.add(new StuConversationListFragment());
        list.add(new StuContactsListFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyFragmentAdapter(getChildFragmentManager(),list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // ViewPager raises values below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so these titles must be set after
        // it; indices 0 and 1 follow the order of list, and reordering list means changing these
        // too.
        tabLayout.getTabAt(0).setText("会话列表");
        tabLayout.getTabAt(1).setText("联系人");

    }
}
