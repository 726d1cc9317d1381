/*
 * Lists the courses of the user held by the host activity, 21 per page, in a pull-to-refresh
 * LRecyclerView, with fixed classStatus and saleStatus filter values. onCreateView builds the view
 * once, then runs initView, initListener, the progress dialog and the first getDate in that order.
 * Refresh sets pages to 1 and replaces the list, while load-more increments pages and appends;
 * isLoad chooses between them in the shared callback. A short page turns load-more off until a
 * full page arrives, and a failed load-more steps pages back.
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

public class StuBaoMingKCFragment extends BaseFragment {
    private View view;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<Course> list;
    private AlertDialog mProgress;
    private int pages=1;
    private User user;
    private boolean isLoad=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads. initView must come first, because initListener
        // needs lRecyclerViewAdapter and mProgress.show needs the dialog created there. Later
        // calls detach the kept view from its old parent before returning it.
        if (view == null) {
            view = inflater.inflate(R.layout.edu_baoming_kecheng_fragment, container, false);
            initView(view);
            initListener();
            mProgress.show();
            getDate();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lRecyclerView);
        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);
        ShouCangAdapter adapter = new ShouCangAdapter(getActivity(), R.layout.course_shouchang_list_item_layout, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        // The host must be a StuReservationCourseActivity, or this cast throws ClassCastException.
        // user is read once here and may be null, which getDate handles.
        user = ((StuReservationCourseActivity)getActivity()).user;
    }

    private void initListener() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the course's user and id under "user" and "Course_id", and position
                // indexes list directly.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("user",list.get(position).getUser()).putExtra("Course_id", list.get(position).getId()));
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoad=false;
                pages=1;
                getDate();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This stops being reached after a short page, because onSuccess then turns
                // load-more off.
                isLoad=true;
                pages++;
                getDate();
            }
        });

    }

    private void getDate() {
        // Without a user no request is made, but the list's refresh state is still reset so the
        // spinner does not hang, and the progress dialog is dismissed.
        if (user==null){
            disimiss();
            lRecyclerView.refreshComplete(21);
            lRecyclerViewAdapter.notifyDataSetChanged();
            return;
        }
        RequestParams params = new RequestParams();
        // user.getId() is sent as userId and pages as text in "p", and "size" must match the 21
        // used in refreshComplete and the short-page check.
        params.put("userId",user.getId());
        params.put("p",pages+"");
        params.put("size","21");
        params.put("classStatus","0");
        params.put("saleStatus","0");
        service2.edufindCourses(params, new ServiceFinished<CourseResults>(getActivity()) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Only a failed load-more steps back, so the next one asks for the same page
                // again: if pages goes from 2 to 3 and the request fails, it returns to 2. A
                // failed refresh leaves pages at 1.
                if (isLoad) {
                    pages--;
                }
            }

            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                if (isLoad){
                    list.addAll(courseResults.getResults());
                }else {
                    list.clear();
                    list.addAll(courseResults.getResults());
                }
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
                // Fewer than 21 results means the last page: for example, 12 results turns
                // load-more off and shows no-more. A later refresh that returns a full 21 turns
                // load-more back on.
                if (courseResults.getResults().size()<21){
                    lRecyclerView.setLoadMoreEnabled(false);
                    lRecyclerView.setNoMore(true);
                }else {
                    lRecyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog and ends the refresh. Repeating refreshComplete and
                // notifyDataSetChanged from onSuccess here covers requests where onSuccess was not
                // called.
                disimiss();
                lRecyclerView.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called from both exit paths of getDate, and the null check keeps it from throwing if
     * mProgress is not set.
     */
    private void disimiss() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }
}
