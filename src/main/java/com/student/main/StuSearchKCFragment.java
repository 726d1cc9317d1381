/*
 * Shows a paged, filterable list of courses and reloads it whenever a header popup, the host's
 * filters, a pull-to-refresh, a scroll to the end or a "str" event changes the query. Every path
 * sets page and isLoad, then calls getCourseDate, which sends all filter fields to
 * service2.getCourses. The callback either replaces the list (isLoad false) or appends to it
 * (isLoad true), and sets isNomore when a page brings fewer than 21 items. The inflated view is
 * kept and reused on later onCreateView calls.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.Result;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.interfaces.fragmentCallback;
import com.student.live.StuLiveDateilsActivity;
import com.student.pingban.adapter.TuiJianAdapter;
import com.student.popupwindows.AreaPopupWindow;
import com.student.popupwindows.FilterpopupWindow;
import com.student.popupwindows.FindSubjectPopupWindow;
import com.student.popupwindows.SortPopupWindow;
import com.student.popupwindows.Type;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程
 */

public class StuSearchKCFragment extends BaseFragment implements View.OnClickListener, fragmentCallback {
    private View view, views;
    private LRecyclerView lrecyclerView;
    private TuiJianAdapter tuiJianAdapter;
    private ArrayList<Course> list;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayout mLayout1, mLayout2, mLayout3, mLayout4;
    private TextView mSerchEdit, mSearchText;
    private TextView mXueke, mQualifications, mSeniority, mSort;
    private FindSubjectPopupWindow findSubjectPopupWindow;
    private AreaPopupWindow areaPopupWindow;
    private SortPopupWindow sortPopupWindow;
    private ImageView back;
    private AlertDialog mProgress;
    /**
     * One-based page sent to the server; reset to 1 for every new query, raised by load-more and
     * lowered again if that load-more fails.
     */
    private int page = 1;
    /**
     * Set from the last response; when true, load-more only marks the list as finished and sends
     * no request.
     */
    private boolean isNomore;
    /**
     * True only for a load-more request; it decides whether a response is appended or replaces the
     * list, and whether a failure rolls back page.
     */
    private boolean isLoad = false;
    private boolean isRest;
    /**
     * Starts as "createTime" while initView shows the sort header as "最新发布", already highlighted.
     */
    private String order = "createTime";
    /**
     * All null until a popup or getMessage sets them, and sent to the server as they are.
     */
    private String sort, searchkey, subjectid, distance, areaId, address, record, schoolage, gender, school;
    private String teachType = "";
    /**
     * Set by onRecieve; the delayed first load in onCreateView is skipped once it is true.
     */
    private boolean flag = false;
    String TAG = "log";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every onCreateView call, including the reuse branch; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        // The layout is built and the listeners are attached only once; later calls return the
        // same view.
        if (view == null) {
            view = inflater.inflate(R.layout.stu_search_kc_layout, container, false);
            initView(view);
            initListener();


            // Shown before the first load and closed in the request's onFinished.
            mProgress.show();
            isRest = true;
            // The first load waits 200 ms; if a "str" event has already started a load by then,
            // this one is dropped, so no later unfiltered request replaces the filtered result.
            mSearchText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!flag)
                        getCourseDate();
                }
            }, 200);


        }else {

            // A reused view may still sit in its previous container; Android refuses to add a view
            // that has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void initView(View view) {

        mSerchEdit = (TextView) view.findViewById(R.id.serch_edit);
        mSearchText = (TextView) view.findViewById(com.umeng_social_sdk_res_lib.R.id.search_text);

        mXueke = (TextView) view.findViewById(R.id.xueke);
        mLayout1 = (LinearLayout) view.findViewById(R.id.layout_1);
        mLayout1.setOnClickListener(this);


        mQualifications = (TextView) view.findViewById(R.id.qualifications);
        mLayout2 = (LinearLayout) view.findViewById(R.id.layout_2);
        mLayout2.setOnClickListener(this);


        mSeniority = (TextView) view.findViewById(R.id.seniority);
        mLayout3 = (LinearLayout) view.findViewById(R.id.layout_3);
        mLayout3.setOnClickListener(this);


        mSort = (TextView) view.findViewById(R.id.sort);
        mLayout4 = (LinearLayout) view.findViewById(R.id.layout_4);
        mLayout4.setOnClickListener(this);

        // The sort header starts highlighted with a down triangle; each header switches to an up
        // triangle when its popup opens in onClick.
        Drawable drawable2 = getResources().getDrawable(R.drawable.triangle_orange_down);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mSort.setCompoundDrawables(null, null, drawable2, null);
        mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
        mSort.setText("最新发布");

        views = (View) view.findViewById(R.id.layout1);
        back = (ImageView) view.findViewById(R.id.back);
        // Inside a tab of the main screen (StuSearchFragment's pager) back would close the app.
        if (getParentFragment() != null) {
            back.setVisibility(View.GONE);
        }
        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lrecyclerView.addItemDecoration(divider);

        tuiJianAdapter = new TuiJianAdapter(getActivity(), R.layout.stu_pingban_list_item, list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(tuiJianAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The field is replaced by the instance this helper returns, and initListener attaches its
        // listeners to that instance, so initView must run first.
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);

        // Created only here, so the show() calls in getMessage and the popup callbacks need
        // onCreateView to have run.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        findSubjectPopupWindow = new FindSubjectPopupWindow();
        areaPopupWindow = new AreaPopupWindow();
        sortPopupWindow =new SortPopupWindow();

    }

    private void initListener() {

        //item的点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), StuLiveDateilsActivity.class)
                        .putExtra("user", list.get(position).getUser())
                        .putExtra("Course_id", list.get(position).getId())
                );
            }
        });


        //去刷新
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1, and the response replaces the whole list.
                page = 1;
                isLoad = false;
                getCourseDate();
            }
        });

        //滚动监听
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After a short page no request is sent; the list is only told that nothing more
                // will come.
                if (isNomore) {
                    lrecyclerView.setNoMore(true);
                } else {
                    // For example, page 2 becomes 3; if that request fails, onFailed brings it
                    // back to 2 so the next scroll asks for 3 again.
                    page = page + 1;
                    isLoad = true;
                    getCourseDate();

                }

            }
        });

        // Both the search text and the search field open the same search history screen.
        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SearchSubjectHistoryAcitvity.class));
            }
        });

        mSerchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), SearchSubjectHistoryAcitvity.class));

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

    }

    private void getCourseDate() {
        // The page goes as text (page 3 is sent as "3"); unset filters go as null, and the city
        // comes from a static field of StuMainAcitivity.
        service2.getCourses(page + ""/* 当前页 */, subjectid /* 科目ID */, school /* 学校 */,
                distance /* 距离 */, address /* 地址 */, record /* 教师资历 */, schoolage /* 教龄 */, gender /* 性别 */,
                searchkey /* 搜索关键词 */, order /* 排序 */, sort /* 排序 */, StuMainAcitivity.city_id /* 城市 */, areaId/* 地区id */, teachType,
                new ServiceFinished<CourseResults>(getActivity()) {
                    @Override
                    public void onFailed(Result result) {
                        super.onFailed(result);
                        // Only a load-more rolls back, since refreshes and new queries already ask
                        // for page 1.
                        if (isLoad) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                        // 21 is handed to the list as the page size, the same number that sets
                        // isNomore in onSuccess.
                        lrecyclerView.refreshComplete(21);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        if (mProgress != null) mProgress.dismiss();
                    }

                    @Override
                    public void onSuccess(CourseResults courseResults) {
                        super.onSuccess(courseResults);
                        // The toast appears only when the server sent nothing and the list was
                        // already empty; the check runs before the clear below, so a new query
                        // that finds nothing after an earlier result shows no toast.
                        if ((courseResults.getResults() == null || courseResults.getResults().size() == 0)
                                && (list == null || list.size() == 0)) {
                            Toast.makeText(getActivity(), "抱歉，没有符合你要求的结果", Toast.LENGTH_SHORT).show();
                        }
                        if (isLoad) {

                            // A null result list adds nothing to the current list.
                            if (courseResults.getResults() != null)
                                list.addAll(courseResults.getResults());

                        } else {
                            // A new query drops the old items even when the response has no list,
                            // which leaves the list empty.
                            list.clear();

                            if (courseResults.getResults() != null)
                                list.addAll(courseResults.getResults());

                        }
                        // For example, 21 items give false, so more pages can load, while 20 items
                        // or a null list give true.
                        isNomore = courseResults.getResults() == null || courseResults.getResults().size() < 21 ? true : false;
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
        );

    }

    /**
     * Receives the "str" tag from EventBus; the string is taken as the course type and must be
     * integer text.
     */
    @Subscriber(tag = "str")
    public void onRecieve(String str) {
        teachType = str;
        // Marks that a load has started, so the delayed first load in onCreateView is skipped.
        flag = true;
        page = 1;
        isLoad = false;
        // The request goes out before the string is parsed, so a non-numeric string still starts
        // the load and then throws NumberFormatException on the next line.
        getCourseDate();
        // For example, "0" gives sel 1 and highlights the filter header, while "-1" gives 0 and
        // leaves the header as it was.
        FilterpopupWindow.sel = Integer.parseInt(str) + 1;
        if (Integer.parseInt(str) + 1 > 0) {
            Drawable drawable1 = getResources().getDrawable(R.drawable.triangle_orange_down);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mSeniority.setCompoundDrawables(null, null, drawable1, null);
            mSeniority.setTextColor(getResources().getColor(R.color.stu_e18805));
        }
    }

    /**
     * The filters chosen in the host's rows (StuSearchFragment), one bundle per popup, read as
     * this page's own popups are.
     */
    @Override
    public void getMessage(int pos, Bundle bundle) {
        // Each of the three sub-bundles is optional, and a missing one keeps the earlier values; a
        // present filter bundle overwrites all five fields, and a missing key gives null from
        // getString.
        Bundle subject = bundle.getBundle(Type.POPSUBJECTTYPE);
        if (subject != null) {
            subjectid = subject.getString(Type.SUBJECTTYPE);
        }
        Bundle area = bundle.getBundle(Type.POPAREATYPE);
        if (area != null) {
            distance = area.getString(Type.DISTANCE);
            address = area.getString(Type.AREATYPE);
            areaId = area.getString(Type.AREAID);
        }
        Bundle filter = bundle.getBundle(Type.POPFILTERTYPE);
        if (filter != null) {
            record = filter.getString(Type.TEACHERTYPE);
            schoolage = filter.getString(Type.TEACHAGE);
            gender = filter.getString(Type.TEACHERGENDER);
            school = filter.getString(Type.SCHOOLTYPE);
            teachType = filter.getString(Type.COURSETYPE);
        }
        // pos is not used; any call starts a fresh query from page 1.
        page = 1;
        isLoad = false;
        mProgress.show();
        getCourseDate();
    }


    @Override
    public void onClick(View v) {
        // Each case highlights its header with an up triangle and opens a popup; its callback
        // resets to page 1, stores the new values and reloads.
        switch (v.getId()) {
            case R.id.layout_1:
                Drawable drawable1 = getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                mXueke.setCompoundDrawables(null, null, drawable1, null);
                mXueke.setTextColor(getResources().getColor(R.color.stu_e18805));
                findSubjectPopupWindow.initPopuptWindow(getActivity(), mXueke, -1, "", "", new FindSubjectPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        subjectid = bundle.getString(Type.SUBJECTTYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                });
                break;
            case R.id.layout_2:
                Drawable drawable2 = getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                mQualifications.setCompoundDrawables(null, null, drawable2, null);
                mQualifications.setTextColor(getResources().getColor(R.color.stu_e18805));
                areaPopupWindow.initPopuptWindow(getActivity(), mQualifications, new AreaPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        distance = bundle.getString(Type.DISTANCE);
                        address = bundle.getString(Type.AREATYPE);
                        areaId = bundle.getString(Type.AREAID);
                        mProgress.show();
                        getCourseDate();
                    }
                });
                break;
            case R.id.layout_3:
                Drawable drawable3 = getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                mSeniority.setCompoundDrawables(null, null, drawable3, null);
                mSeniority.setTextColor(getResources().getColor(R.color.stu_e18805));
                // This popup is used through static methods and fields, so its selection stays
                // after the popup closes until onDestroy calls clear.
                FilterpopupWindow.initPopuptWindow(getActivity(), mSeniority, new FilterpopupWindow.getDateListener() {
                    @Override
                    public void getMessage(Bundle mBundle) {
                        page = 1;
                        isLoad = false;

                        record = mBundle.getString(Type.TEACHERTYPE);
                        schoolage = mBundle.getString(Type.TEACHAGE);
                        gender = mBundle.getString(Type.TEACHERGENDER);
                        school = mBundle.getString(Type.SCHOOLTYPE);
                        teachType = mBundle.getString(Type.COURSETYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                }, false);
                // Only this header changes isRest; the first load set it to true.
                isRest = false;
                break;
            case R.id.layout_4:
                Drawable drawable4 = getResources().getDrawable(R.drawable.triangle_orange_up);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                mSort.setCompoundDrawables(null, null, drawable4, null);
                mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
                sortPopupWindow.initPopuptWindow(getActivity(), mSort, new SortPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        // Both order and sort are replaced; a key missing from the bundle leaves
                        // the field null.
                        order = bundle.getString(Type.ORDERTYPE);
                        sort = bundle.getString(Type.ORDERSORTTYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                });

                break;

            default:
                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView, and the popup's static selection is reset so a
        // new instance starts with no filter chosen.
        EventBus.getDefault().unregister(this);
        FilterpopupWindow.clear();
    }
}
