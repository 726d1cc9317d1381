/*
 * Shows a paged course list in a pull-to-refresh LRecyclerView, fetching 21 courses per page
 * through service2.edufindCourses. onCreateView builds the view once and starts the first fetch,
 * and later calls reuse it. Refresh resets page to 1 and replaces the list contents, while
 * load-more increments page and appends; isLoad tells the shared callback which of the two to do.
 * isNomore is set from each response's size and stops further load-more requests, and a failed
 * load-more puts page back so the same page is asked for again.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.adapter.SkillAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class SkillFragment extends BaseFragment {
    private View view;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private SkillAdapter skillAdapter;
    private ArrayList<Course> list;
    private boolean isNomore;
    private AlertDialog mProgress;
    private boolean isLoad;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup and the first fetch happen only once. A
        // reused view is first removed from its old parent, because a View can have only one
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.skill_layout, container, false);
            initView(view);
            getCourse();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        // The dialog is shown as soon as the view is built and is dismissed in getCourse's
        // onFinished.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        mProgress.show();
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        TextView title = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
        title.setText("技艺");
        view.findViewById(R.id.searchIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchSubjectHistoryAcitvity.class));
            }
        });
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lRecyclerView);
        list = new ArrayList<>();
        skillAdapter = new SkillAdapter(getActivity(), R.layout.skill_list_item, list);

        lRecyclerViewAdapter = new LRecyclerViewAdapter(skillAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                getCourse();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a response with fewer than 21 items, no further request is made and the
                // list is told it has no more data instead.
                if (isNomore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    page++;
                    isLoad = true;
                    getCourse();
                }
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as the index into list, and the course id is passed
                // under the "Course_id" extra.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id", list.get(position).getId()));
            }
        });

    }

    private void getCourse() {
        RequestParams params = new RequestParams();
        // page is sent as text in "p", and "size" must stay in step with the 21 used for
        // refreshComplete and the isNomore check.
        params.put("p", page + "");
        params.put("size", "21");
        service2.edufindCourses(params, new ServiceFinished<CourseResults>(getActivity()) {
            // Captured when the request starts, because page can change before the reply arrives.
            // Each request gets its own callback object, so requestedPage and succeeded belong to
            // that request only.
            private final int requestedPage = page;
            private boolean succeeded;

            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                succeeded = true;
                if (isLoad) {
                    list.addAll(courseResults.getResults());
                } else {
                    list.clear();
                    list.addAll(courseResults.getResults());
                }
                // A short page marks the end: for example, 15 results sets isNomore, so the next
                // load-more only shows the no-more state.
                isNomore = courseResults.getResults().size() < 21;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                lRecyclerView.refreshComplete(21);
                // Rolls back a failed load-more so it can be retried: if page 3 fails, page goes
                // back to 2, and the next load-more asks for 3 again. succeeded is set only in
                // onSuccess. The rollback is skipped for page 1 and when page has moved on since
                // the request, for example after a refresh reset it to 1.
                if (!succeeded && requestedPage > 1 && page == requestedPage) {
                    page = requestedPage - 1;
                }
                lRecyclerViewAdapter.notifyDataSetChanged();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }
}
