/*
 * Lists the courses the current user has liked in a paged, pull-to-refresh list, and opens a
 * course's details when a row is tapped. getDate fetches one page for the current page number and
 * either replaces or extends the shared list backing the adapter. Refresh, load-more and onResume
 * set page and isLoad before calling getDate. A page shorter than 21 items turns load-more off.
 */
package com.student.personal;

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
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.UserDate;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.personal.adapter.ShouCangAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuShouCangFragment extends BaseFragment {
    private int page=1;
    private ArrayList<Course> list;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ShouCangAdapter shouCangAdapter;
    /**
     * When this static flag is true, the next onResume reloads page 1 and clears it.
     */
    public static boolean isRefresh;
    private View view;
    private boolean isLoad=false;
    private AlertDialog mProgress;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so only the first call builds it and loads data; later
        // calls detach it from its old parent, since an Android view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.lrecyclerview_layout,container, false);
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
        lrecyclerView= (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        // The adapter wraps this same list object, so getDate changes it in place and then
        // notifies the adapter instead of replacing it.
        list=new ArrayList<Course>();
        DividerDecoration divider=new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height_chat_session)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lrecyclerView.addItemDecoration(divider);
        shouCangAdapter=new ShouCangAdapter(getActivity(), R.layout.course_shouchang_list_item_layout, list);
        mLRecyclerViewAdapter=new LRecyclerViewAdapter(shouCangAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        lrecyclerView=LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
    }
    private void initListener() {
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped course's user and id to the details screen.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("user", list.get(position).getUser()).putExtra("Course_id",list.get(position).getId()));
            }
        });
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 in replace mode, so the list is cleared when the
                // response arrives.
                page=1;
                isLoad= false;
                getDate();

            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the request and rolled back if the request
                // fails, so the next load-more retries the same page.
                page++;
                isLoad= true;
                getDate();
            }
        });
    }
    private void getDate() {
        // The mode and page are captured at call time so onFinished can judge this request even
        // after other calls change the fields.
        final boolean loadMore = isLoad;
        final int requestPage = page;
        service2.getUserLikedCourse(UserDate.getUserDate(getActivity()).getUser().getId(), page+"", new ServiceFinished<CourseResults>(getActivity()) {
            private boolean succeeded;

            @Override
            public void onFinished() {
                // Rolls back only a failed load-more whose page is still current; if a refresh has
                // meanwhile reset page to 1, page is left as it is.
                if(loadMore && !succeeded && page == requestPage){
                    page--;
                }
                // Ends the refresh or load-more indicator whether the request succeeded or failed.
                lrecyclerView.refreshComplete(20+1);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                if(mProgress != null){
                    mProgress.dismiss();
                }
                super.onFinished();
            }

            @Override
            public void onSuccess(CourseResults result) {
                super.onSuccess(result);
                succeeded = true;
                // Reads the isLoad field at response time: it appends in load-more mode and
                // otherwise replaces the whole list.
                if(isLoad){
                    list.addAll(result.getResults());
                }else{
                    list.clear();
                    list.addAll(result.getResults());
                }
                // 21 is treated as a full page: for example, 15 results turn off load-more and
                // show the no-more state, while 21 results keep it on.
                if(result.getResults().size() < 20+1){
                    lrecyclerView.setLoadMoreEnabled(false);
                    lrecyclerView.setNoMore(true);
                }else {
                    lrecyclerView.setLoadMoreEnabled(true);
                }
                mLRecyclerViewAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 and then clears the flag, so a single setting triggers a single reload.
        if(isRefresh){
            page=1;
            isLoad=false;
            getDate();
            isRefresh=false;
        }
    }
}
