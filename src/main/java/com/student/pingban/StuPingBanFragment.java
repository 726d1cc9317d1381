/*
 * Shows a screen with a collapsing header (ad banner, search and shortcut buttons) above a
 * two-column course grid that loads more results as the user scrolls. onCreateView builds and
 * wires the layout once, then after a one-second delay calls onRefresh. onRefresh resets paging
 * and starts both the ad request (getAd) and the first course request (getDate). Load-more raises
 * page and calls getDate again, which appends instead of replacing while isLoad is set. The page
 * counter, the two load flags and the three banner lists are state shared between these
 * asynchronous callbacks.
 */
package com.student.pingban;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Ad;
import com.solnelix.android.entity.AdResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.ui.activity.common.WebClient;
import com.solnelix.android.utils.GlideImageLoader;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.StuMainAcitivity;
import com.student.main.StuMoreCourseActivity;
import com.student.main.StuTeacherHomePageActivity;
import com.student.pingban.adapter.PingBanListAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuPingBanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private PingBanListAdapter adapter;
    private ArrayList<Course> courseArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page number sent to getCourseShare: onRefresh sets it to 1, load-more raises it, and
     * getDate steps it back when a load-more fails.
     */
    private int page = 1;
    /**
     * When true, a successful getDate appends to courseArrayList, and when false it replaces the
     * list; load-more sets it and only onRefresh clears it.
     */
    private boolean isLoad = false;
    /**
     * Recomputed after each successful course page; while true, load-more stops requesting and
     * only marks the list as finished.
     */
    private boolean isNomore = false;
    private AlertDialog mProgress;
    private Banner banner;
    /**
     * image, title and url are parallel lists in which index n of each belongs to the nth ad, and
     * a banner click reads all three at the clicked position.
     */
    private ArrayList<String> image = new ArrayList<>();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private AppService appService;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private View toolbar;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup, the progress dialog and the first
        // refresh happen only the first time this fragment builds its view.
        if(view==null){
            view = inflater.inflate(R.layout.stu_pingban_layout_fragment,container,false);
            initView(view);
            initBanner();
            mProgress.show();
            appService = AppService.getInstance(getActivity());
            // The first load starts one second later with the swipe spinner shown; onRefresh turns
            // the spinner off at once, while the progress dialog stays until the course request
            // finishes.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            },1000);
        }else{
            // On later calls the cached view may still be attached to its previous container, and
            // it must be detached before being returned because a view can have only one parent.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Estimates the status bar as 25dp converted to pixels and rounded up rather than reading the
     * real inset: density 2.0 gives 50, and density 1.5 gives 37.5, which rounds up to 38.
     */
    private double getStatusBarHeight(Context mContext){
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.ceil(25.0F * density);
    }

    private void initView(View view) {
        toolbar = view.findViewById(com.google.android.gms.R.id.toolbar);
        // Pushes the toolbar down by that height so it sits below the status bar inside the
        // collapsing header.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        lp.setMargins(0, (int) getStatusBarHeight(getActivity()),0,0);
        toolbar.setLayoutParams(lp);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.ctl);
        collapsingToolbarLayout.setContentScrim(ContextCompat.getDrawable(getActivity(),R.drawable.nav_background));
        GridItemDecoration divider = new GridItemDecoration.Builder(getActivity())
                .setColorResource(R.color.edu_fafafa)
                .setVertical(10).setHorizontal(10).build();
        lrecyclerView.addItemDecoration(divider);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        lrecyclerView.setLayoutManager(mLayoutManager);
        lrecyclerView.setHeaderViewColor(R.color.colorAccent,R.color.gray_1 ,android.R.color.white );//设置刷新箭头头的颜色
        lrecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1,android.R.color.white );//设置加载更多的颜色
        lrecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了","网络不给力啊，点击再试一次吧");//设置底部加载提示
        lrecyclerView.setRefreshProgressStyle(22);//设置刷新样式
        lrecyclerView.refresh();
        // Pull-down is left to the surrounding SwipeRefreshLayout, so the list's own
        // pull-to-refresh is switched off.
        lrecyclerView.setPullRefreshEnabled(false);//是否使用下拉刷新功能
        courseArrayList = new ArrayList<>();
        adapter = new PingBanListAdapter(getActivity(),R.layout.pingban_list_item_new_layout,courseArrayList);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        banner = (Banner) view.findViewById(R.id.banner);
        lrecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Uses the clicked position as an index into courseArrayList, the list handed to
                // the grid adapter, and opens that course's detail screen with its id as
                // Course_id.
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",courseArrayList.get(i).getId()));
            }
        });
        // Created here, before onCreateView shows it; getDate dismisses it when the course request
        // finishes.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        setOnlistener();
    }

    private void setOnlistener() {
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a page has come back short, further load-more events only mark the list as
                // finished until a later successful getDate, such as the one onRefresh starts,
                // recomputes isNomore.
                if (isNomore) {
                    lrecyclerView.setNoMore(true);
                } else {
                    page++;
                    isLoad = true;
                    getDate();
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the header is fully expanded and negative once it
                // collapses, so swipe-to-refresh is enabled only at the top and a downward scroll
                // in the grid cannot trigger a refresh midway.
                if(i>=0){
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        view.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),StuMoreCourseActivity.class));
            }
        });
        view.findViewById(R.id.custom_made).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),StuReleaseSubjectActivity.class));
            }
        });
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),StuMoreCourseActivity.class));
            }
        });
    }

    private void initBanner() {
        banner.setDelayTime(5000);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (url.get(position).startsWith("http")) {
                    Intent intent = new Intent(getActivity(), WebClient.class);
                    intent.putExtra("data", url.get(position));
                    intent.putExtra("name", title.get(position));
                    intent.putExtra("imageUrl", image.get(position));
                    startActivity(intent);
                }else if(url.get(position).contains("course://")){
                    String id = url.get(position).replace("course://","");
                    startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class).putExtra("Course_id",id));
                }else if(url.get(position).contains("teacher://")){
                    String teacher_id = url.get(position).replace("teacher://","");
                    startActivity(new Intent(getActivity(),StuTeacherHomePageActivity.class).putExtra("id",teacher_id));
                }
            }
        });
    }

    private void getDate(){
        // The page is captured now because load-more or a refresh can change it before the
        // response arrives.
        final int requestedPage = page;
        appService.getCourseShare(page + "", new ServiceFinished<CourseResults>(getActivity()) {
            // Records whether onSuccess ran for this request, which onFinished uses to decide
            // whether to roll page back.
            private boolean loaded = false;

            @Override
            public void onFinished() {
                super.onFinished();
                // A failed load-more leaves page where it was, so the next load-more asks again.
                if (!loaded && requestedPage > 1 && page == requestedPage) {
                    // For example, if page is 3 and its load fails, page drops to 2 and the next
                    // load-more asks for 3 again; if onRefresh has meanwhile set page to 1, page
                    // no longer equals 3 and is left alone.
                    page = requestedPage - 1;
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                // The 21 passed here matches the page-size threshold used for isNomore below.
                lrecyclerView.refreshComplete(21);
                // onSuccess changes courseArrayList in place, and this redraws the grid from it.
                lRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                loaded = true;
                if(isLoad){
                    courseArrayList.addAll(courseResults.getResults());
                }else{
                    courseArrayList.clear();
                    courseArrayList.addAll(courseResults.getResults());
                }
                // A page with fewer than 21 courses is taken as the last one: 21 results keep
                // load-more going, while 20 stop it.
                isNomore = courseResults.getResults().size()<21;
            }
        });
    }

    private void getAd() {
        // The lists are emptied before the request so that a refresh never appends to the previous
        // ads.
        image.clear();
        title.clear();
        url.clear();
        appService.getAd(StuMainAcitivity.city_id, new ServiceFinished<AdResult>(getActivity()) {
            @Override
            public void onFinished() {
                super.onFinished();
                // The header layout is made visible here in onFinished, not in onSuccess, so
                // showing it does not depend on ads arriving.
                view.findViewById(R.id.layout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(AdResult result) {
                super.onSuccess(result);
                // With no ads the banner is hidden and start is never called, leaving the three
                // lists empty.
                if (result.getResults().size() == 0) {
                    banner.setVisibility(View.GONE);
                    return;
                } else {
                    banner.setVisibility(View.VISIBLE);
                }
                for (Ad ad : result.getResults()) {
                    image.add(NetImageTools.getRealUrl(ad.getPhoto()));
                    title.add(ad.getName());
                    url.add(ad.getUrl());
                }
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片标题
                banner.setBannerTitles(title);
                //设置图片
                banner.setImages(image);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page and isLoad makes getDate replace the grid with page 1 instead of
        // appending to it.
        page = 1;
        isLoad = false;
        getAd();
        getDate();
        swipeRefreshLayout.setRefreshing(false);
    }

}
