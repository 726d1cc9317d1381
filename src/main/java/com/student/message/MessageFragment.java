/*
 * Builds the message tab: a ViewPager holding conversation, contact and system-message fragments,
 * with a RadioGroup acting as its tab bar. A checked radio button moves the pager, and a selected
 * page checks the matching button, so the two stay in step whichever one the user touches. The
 * root view is inflated once and kept in a field. Later onCreateView calls detach it from its old
 * parent and return it again, so initView runs only once per fragment instance. A search icon
 * opens the chat search screen.
 */
package com.student.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnelix.android.ui.activity.chat.SearchChat;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

	/**
	 * Cached root view, reused across onCreateView calls so the pager and its child fragments are
	 * built only once.
	 */
	private View view;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private MyFragmentAdapter adapter;
    private ArrayList<Fragment> list;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		if (view == null) {

			view = inflater.inflate(R.layout.message_layout, container, false);
			initView(view);
		} else {

			// A view can have only one parent, and returning it while it is still attached
			// elsewhere would throw an IllegalStateException when it is added again.
			ViewGroup vg = (ViewGroup) view.getParent();

			if (vg != null) {

				vg.removeView(view);
			}
		}
		return view;
	}

    private void initView(View view){

        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        TextView title_div = (TextView) view.findViewById(R.id.title);
        title_div.setText("消息");

        View searchIcon = view.findViewById(R.id.searchIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchChat.class));
            }
        });
        list = new ArrayList<Fragment>();
        // The order of this list fixes page indices 0, 1 and 2, which both listeners below map to
        // radio1, radio2 and radio3.
        list.add(new StuConversationListFragment());
        list.add(new StuContactsListFragment());
        list.add(new SystemMessageFragment());

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        adapter = new MyFragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's currently checked id; any other id leaves the page unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio1:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.radio2:
                        viewPager.setCurrentItem(1, true);
                        break;
                    case R.id.radio3:
                        viewPager.setCurrentItem(2, true);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which sets the page already showing;
                // ViewPager does not select that page again, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.radio1);
                        break;
                    case 1:
                        radioGroup.check(R.id.radio2);
                        break;
                    case 2:
                        radioGroup.check(R.id.radio3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
