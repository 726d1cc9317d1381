/*
 * Shows a paged, pull-to-refresh list of the current user's courses requested with classStatus 1
 * and saleStatus 0. onCreateView builds the view once, wires the listeners and fetches page one.
 * Refresh and load-more first set the shared pages and isLoad fields and then call getDate.
 * getDate's callbacks replace or extend list and notify the wrapping adapter. The user comes from
 * the hosting StuReservationCourseActivity, so the fragment only works inside that activity, and
 * tapping a row opens StuLiveDateilsActivity for that course.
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

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.personal.adapter.ShouCangAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 课程列表界面
 */

public class EduShangKeingFragment extends BaseFragment {


    /*
     * 控件
     * */
    private LRecyclerView lRecyclerView;

    /**
     * Wraps the ShouCangAdapter; every change to list is announced through this wrapper's
     * notifyDataSetChanged.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * 课程列表数据
     */
    private ArrayList<Course> list;
    /*
    * Dialog
    * */
    private AlertDialog mProgress;

    /**
     * Copied from the host activity in initView; when it is null, getDate sends no request and
     * only ends the refresh state.
     */
    private User user;

    /**
     * One-based page number sent as "p"; load-more raises it before the request and a failed
     * load-more lowers it again, so a failed request for page 3 leaves it at 2.
     */
    private int pages = 1;

    /**
     * True while the pending request is a load-more whose results are appended, false for the
     * first load or a refresh whose results replace the list.
     */
    private boolean isLoad = false;


    /**
     * Cached root view, kept across onCreateView calls so list, adapter and listeners are built
     * only once.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Setup and the first fetch run only on the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.edu_baoming_kecheng_fragment, container, false);
            //初始化控件
            initView(view);
            //设置监听器
            initListener();
            //获取数据
            getDate();
        } else {
            // A reused view may still be attached to its old container, and Android throws
            // IllegalStateException when a view that has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        //查找控件
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        // The helper's return value replaces the view found above, so all later calls use that
        // returned instance.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lRecyclerView);
        list = new ArrayList<>();

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // The adapter is given this same list instance, so clearing or adding to list changes the
        // rows once notifyDataSetChanged runs.
        ShouCangAdapter adapter = new ShouCangAdapter(getActivity(), R.layout.course_shouchang_list_item_layout,
                list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        //初始化Progess
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        user = ((StuReservationCourseActivity) getActivity()).user;
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes list directly; the course's user and id are passed as the
                // "user" and "Course_id" extras.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class)
                        .putExtra("user", list.get(position).getUser())
                        .putExtra("Course_id", list.get(position).getId()));
            }
        });


        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载第一页
                isLoad = false;
                pages = 1;
                getDate();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoad = true;
                pages++;
                getDate();
            }
        });
    }

    /**
     * 得到数据
     */
    private void getDate() {

        // Without a user no request is made; stopping the refresh here keeps a pull-to-refresh
        // from spinning forever.
        if (user == null) {
            lRecyclerView.refreshComplete(21);
            lRecyclerViewAdapter.notifyDataSetChanged();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("userId", user.getId());
        // The page size "21" matches the 21 given to refreshComplete and the size check in
        // onSuccess.
        params.put("p", pages + "");
        params.put("size", "21");
        params.put("classStatus", "1");
        params.put("saleStatus", "0");
        service2.edufindCourses(params, new ServiceFinished<CourseResults>(getActivity()) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a load-more rolls the page back, so the next load-more asks for the same
                // page again; a refresh already reset pages to 1.
                if (isLoad) {
                    pages--;
                }
            }

            @Override
            public void onSuccess(CourseResults t) {
                super.onSuccess(t);
                if (isLoad) {
                    list.addAll(t.getResults());
                } else {
                    // A refresh or first load discards old rows, so page one is not shown twice.
                    list.clear();
                    list.addAll(t.getResults());
                }
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
                // Fewer than 21 results marks the last page: 21 results keep load-more on, 8
                // results turn it off and show the no-more footer.
                if (t.getResults().size() < 21) {
                    lRecyclerView.setLoadMoreEnabled(false);
                    lRecyclerView.setNoMore(true);
                } else {
                    lRecyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Repeats the dismiss and refresh completion done in onSuccess, so any path that
                // reaches this callback leaves the list idle.
                disimiss();
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }


        });
    }


    /**
     * The null check covers a call made before initView has created the dialog.
     */
    private void disimiss() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }
}
