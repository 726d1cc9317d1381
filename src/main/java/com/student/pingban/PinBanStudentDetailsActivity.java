/*
 * Lists the students of a group class, received as a serialized ArrayList of User under the extra
 * "userList", in a vertical LRecyclerView with thin dividers, using StudentsAdapter with a row
 * layout that differs from the one in PinBanHeadFragment.
 */
package com.student.pingban;

import android.os.Bundle;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.pingban.adapter.StudentsAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class PinBanStudentDetailsActivity extends Base {

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<User> list;
    private StudentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lrecyclerview_layout);
        setActionBarTitle("拼班学员");

        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        list = (ArrayList<User>) getIntent().getSerializableExtra("userList");
        // Without the extra, an empty list stands in so the adapter still gets a non-null list and
        // the screen shows no rows instead of crashing.
        if (list == null){
            list = new ArrayList<>();
        }
        DividerDecoration divider = new DividerDecoration.Builder(PinBanStudentDetailsActivity.this)
                .setHeight(3f)
                .setColorResource(R.color._f0f0f0)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // The field is replaced by whatever the helper returns; the divider was added before this
        // call.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(PinBanStudentDetailsActivity.this,lRecyclerView);
        adapter = new StudentsAdapter(PinBanStudentDetailsActivity.this,R.layout.student_list_item_layout2,list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        // The list arrives complete in the intent, so refresh and paging are turned off.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
    }
}
