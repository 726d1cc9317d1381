/*
 * Lets the student pick a university in the city StuMainAcitivity.city_id from two sources: a
 * header of hot-school tags ending with "不限", and an alphabetical list of all schools grouped by
 * pinyin initial, with a wave side bar for jumping between letters. onCreate starts both requests
 * independently: the hot schools fill hot_list for the tag header, and the full list fills
 * contacts. Choosing either a tag or a row stores the name in StuMainAcitivity.school and calls
 * FilterpopupWindow.changeDate. The activity then returns the name as the "school" extra with
 * RESULT_OK and finishes.
 */
package com.student.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.PingYinUtil;
import com.student.bean.ContactList;
import com.student.bean.CourseSchool;
import com.student.bean.CourseSchoolResult;
import com.student.bean.HotSchoolResult;
import com.student.main.adapter.NContactsAdapter;
import com.student.popupwindows.FilterpopupWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.Collections;

public class StuMoreSchoolActivity extends Base {
    private getSchoolCallback schoolCallbacks;
    private ArrayList<ContactList> contacts = new ArrayList<>();
    private LRecyclerView rvContacts;
    private TagFlowLayout flowLayout;
    private AlertDialog mProgress;
    private WaveSideBar sideBar;
    private ArrayList<CourseSchool> list;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private TagAdapter<String> headAdapter;
    private ArrayList<String> hot_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_more_school_layout);
        setActionBarTitle("选择大学");
        initView();
        initListener();
        getHotSchool();
        getDate();
    }

    private void initView() {
        rvContacts = (LRecyclerView) findViewById(R.id.rv_contacts);
        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");

        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(new NContactsAdapter(contacts, R.layout.stu_school_list_item));
        // The header is inflated without a parent, so its full-width layout params are set here;
        // its inner "layout" block stays hidden and only the tag flow shows.
        View view = LayoutInflater.from(this).inflate(R.layout.stu_school_list_head, null, false);
        view.findViewById(R.id.layout).setVisibility(View.GONE);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lRecyclerViewAdapter.addHeaderView(view);
        flowLayout = (TagFlowLayout) view.findViewById(R.id.tagflowlyout);
        hot_list = new ArrayList<>();
        // Tags are built from hot_list, which is filled later by getHotSchool and refreshed
        // through notifyDataChanged.
        headAdapter = new TagAdapter<String>(hot_list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = getTextVeiw();
                view.setText(s);
                return view;
            }
        };
        flowLayout.setAdapter(headAdapter);
        rvContacts.setAdapter(lRecyclerViewAdapter);
        // The full list arrives in one response, so pull-to-refresh and load-more are turned off.
        rvContacts.setPullRefreshEnabled(false);
        rvContacts.setLoadMoreEnabled(false);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Jumps to the first contact whose index letter matches; this relies on contacts
                // being sorted so each letter forms a block. The list's row is one below the
                // contact's, under the hot-school header.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i + 1, 0);
                        return;
                    }
                }
            }
        });
    }

    private void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The school is stored in shared static state and handed to the filter before
                // the result is returned.
                StuMainAcitivity.school = contacts.get(position).getUser().getName();
                FilterpopupWindow.changeDate();
                setResult(Activity.RESULT_OK, new Intent().putExtra("school", contacts.get(position).getUser().getName()));
                finish();
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StuMainAcitivity.school = hot_list.get(position);
                FilterpopupWindow.changeDate();
                setResult(Activity.RESULT_OK, new Intent().putExtra("school", hot_list.get(position)));
                finish();
                return false;
            }
        });
    }

    /**
     * Each tag is one fifth of the screen width and one eighteenth of its height; on a 1080x1920
     * screen, integer division gives 216x106 pixels.
     */
    private TextView getTextVeiw(){
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.stu_school_list_head_item,null,false);
        view.setWidth(mDisplayMetrics.widthPixels / 5);
        view.setHeight(mDisplayMetrics.heightPixels / 18);
        return view;
    }

    private void getDate() {
        // The dialog covers only the all-school request and is closed in onFinished.
        mProgress.show();
        service2.stuFindAllSchool(StuMainAcitivity.city_id, new ServiceFinished<HotSchoolResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(HotSchoolResult bean) {
                super.onSuccess(bean);
                for (int i = 0; i < bean.getResults().size(); i++) {
                    // Each school is keyed by the first letter of its name's pinyin, the side bar's
                    // and the group header's letter, so Collections.sort groups them by letter.
                    contacts.add(new ContactList(PingYinUtil.getFullSpell(bean.getResults().get(i).getName()).substring(0, 1).toUpperCase(), bean.getResults().get(i)));
                }
                Collections.sort(contacts);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getHotSchool() {
        service2.stuGethotSchoolFromCourse(StuMainAcitivity.city_id, new ServiceFinished<CourseSchoolResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(CourseSchoolResult bean) {
                super.onSuccess(bean);
                hot_list.addAll(bean.getResults());
                // "不限" always follows the server's hot schools, so it is the last tag, and picking
                // it returns that literal as the school.
                hot_list.add("不限");
                headAdapter.notifyDataChanged();
            }
        });
    }

    /**
     * Stores the callback in schoolCallbacks.
     */
    public void setCallback(getSchoolCallback schoolCallbacks) {
        this.schoolCallbacks = schoolCallbacks;
    }

    public interface getSchoolCallback {
        void getCallback(String text);
    }
}
