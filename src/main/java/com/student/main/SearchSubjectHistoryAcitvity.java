/*
 * Shows a course search screen with a text box, tag panels for search history and hot searches, a
 * paged course list, and four filter and sort bars that open popups. Every search path resets or
 * advances the shared page and isLoad fields and then calls getCourseDate, which reads the box,
 * records new keywords into the cached history, and sends the keyword plus every stored filter
 * field to the inherited service2. The success callback replaces or appends the shared course list
 * and decides whether more pages exist. Panel layout1 is swapped with list panel layout2 by taps
 * on the search box, by the back key and by whether results came back.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.solnelix.android.ui.activity.BaseTop;
import com.student.ACache;
import com.student.LRecyclerViewUtils;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.bean.HotSearchTagResult;
import com.student.live.StuLiveDateilsActivity;
import com.student.pingban.adapter.TuiJianAdapter;
import com.student.popupwindows.AreaPopupWindow;
import com.student.popupwindows.FilterpopupWindow;
import com.student.popupwindows.FindSubjectPopupWindow;
import com.student.popupwindows.SortPopupWindow;
import com.student.popupwindows.Type;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchSubjectHistoryAcitvity  extends BaseTop implements View.OnClickListener {

    private ImageView back;
    private EditText serchEdit;
    private TextView searchText;
    /**
     * Backing data for hotAdapter; filled only by getHotSearchTag, which appends to it once per
     * call.
     */
    private ArrayList<String> hotList;
    private TagAdapter<String> hotAdapter;
    /**
     * Backing data for hisAdapter; saved to the cache under "history" whenever it changes, so it
     * survives restarts.
     */
    private ArrayList<String> hisList;
    private TagAdapter<String> hisAdapter;
    private TagFlowLayout hotTag,historyTag;
    private LinearLayout layout1,layout2,layout3;
    private LRecyclerView lrecyclerView;
    private ArrayList<Course> list;
    /**
     * True only while a load-more request is in flight; onSuccess then appends instead of
     * replacing, and onFailed rolls page back.
     */
    private boolean isLoad = false;
    /**
     * One-based page number sent as a string; every new search, tag tap, filter choice and
     * pull-to-refresh resets it to 1.
     */
    private int page=1;
    /**
     * Set from the size of the last page received; while true, a load-more only marks the list as
     * finished without requesting.
     */
    private boolean isNomore;
    private TextView mXueke,mQualifications,mSeniority,mSort;
    private LinearLayout mLayout1,mLayout2,mLayout3,mLayout4;
    private FindSubjectPopupWindow findSubjectPopupWindow;
    private AreaPopupWindow areaPopupWindow;
    /**
     * Filter values stay null until the matching popup callback sets them, and are passed to
     * getCourses as they are.
     */
    private String subjectid;
    private AlertDialog mProgress;
    private String gender;
    private String distance;
    private String address;
    private String schoolage;
    private String school;
    private String record;
    private SortPopupWindow sortPopupWindow;
    /**
     * Default ordering key, matching the highlighted sort label set up in initView.
     */
    private String order= "createTime";
    private String sort;
    private String areaId;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ImageView delete;
    private ACache aCache;
    private String searchkey;
    private String teachType="";

    /**
     * 初始化化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.search_history_layout);
        initView();
        initLinstener();
        // mProgress is only created inside initView, so the view setup must run before this call.
        mProgress.show();
        page=1;
        isLoad=false;
        // The first fetch runs with an empty search box, so it lists courses using only the
        // default order and the city id.
        getCourseDate();
        getHotSearchTag();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        serchEdit = (EditText) findViewById(R.id.serch_edit);
        searchText = (TextView) findViewById(com.umeng_social_sdk_res_lib.R.id.search_text);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        hotTag = (TagFlowLayout) findViewById(R.id.hot_tag);
        historyTag = (TagFlowLayout) findViewById(R.id.history_tag);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        lrecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        delete = (ImageView) findViewById(R.id.delete);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        mXueke = (TextView) findViewById(R.id.xueke);
        mLayout1 = (LinearLayout) findViewById(R.id.layout_1);
        mLayout1.setOnClickListener(this);
        mQualifications = (TextView) findViewById(R.id.qualifications);
        mLayout2 = (LinearLayout) findViewById(R.id.layout_2);
        mLayout2.setOnClickListener(this);
        mSeniority = (TextView) findViewById(R.id.seniority);
        mLayout3 = (LinearLayout) findViewById(R.id.layout_3);
        mLayout3.setOnClickListener(this);
        mSort = (TextView) findViewById(R.id.sort);
        mLayout4 = (LinearLayout) findViewById(R.id.layout_4);
        mLayout4.setOnClickListener(this);
        Drawable nav_up= getResources().getDrawable(R.drawable.triangle_orange_down);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        mSort.setCompoundDrawables(null, null,nav_up,null);
        mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
        mSort.setText("最新发布");
        // The helper returns the configured view, which replaces the field found by id.
        lrecyclerView=LRecyclerViewUtils.initLRecyclerView(this,lrecyclerView);
        list =new ArrayList<>() ;
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lrecyclerView.addItemDecoration(divider);
        // The adapter is given the field list; onSuccess clears and refills that same list in
        // place and then notifies mLRecyclerViewAdapter.
        TuiJianAdapter mHotGirdViewAdapter = new TuiJianAdapter(this, R.layout.stu_pingban_list_item,  list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mHotGirdViewAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Assigned to an AlertDialog field so both the initial load and every filter callback can
        // show it and onFinished can dismiss it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);
        findSubjectPopupWindow=new FindSubjectPopupWindow();
        areaPopupWindow=new AreaPopupWindow();
        sortPopupWindow=new SortPopupWindow();
        aCache = ACache.get(this);
        // Restores the history saved by earlier searches; on the first run nothing is cached, so a
        // fresh empty list is used.
        hisList = (ArrayList<String>) aCache.getAsObject("history");
        if(hisList==null)
        hisList = new ArrayList<>();
        // Both tag adapters build their chips through getTextView, so history and hot tags share
        // one look and width.
        hisAdapter = new TagAdapter<String>(hisList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTextView(s) ;
            }
        };
        historyTag.setAdapter(hisAdapter);
        hotList = new ArrayList<>();
        hotAdapter = new TagAdapter<String>(hotList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTextView(s) ;
            }
        };
        hotTag.setAdapter(hotAdapter);
    }


    /**
     * Uses views and adapters made in initView, so it must be called after it.
     */
    private void initLinstener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search text starts a new search from the first page with whatever is
                // in the box.
                page=1;
                isLoad=false;
                getCourseDate();
            }
        });
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                isLoad=false;
                getCourseDate();
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page came back short, further scrolling just shows the no-more
                // footer instead of requesting page + 1.
                if(isNomore){
                    lrecyclerView.setNoMore(true);
                }else{
                    page++;
                    isLoad=true;
                    getCourseDate();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the emptied list keeps the cleared history from coming back on the next
                // launch.
                hisList.clear();
                aCache.put("history", hisList);
                hisAdapter.notifyDataChanged();
            }
        });
        historyTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The text is set before fetching because getCourseDate reads the keyword from the
                // box, not from the tag.
                serchEdit.setText(hisList.get(position));
                page=1;
                isLoad=false;
                getCourseDate();
                return true;
            }
        });
        hotTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                serchEdit.setText(hotList.get(position));
                page=1;
                isLoad=false;
                getCourseDate();
                return true;
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the course details for the tapped row, passing its user and course id.
                startActivity(new Intent(SearchSubjectHistoryAcitvity.this, StuLiveDateilsActivity.class)
                        .putExtra("user",list.get(position).getUser())
                        .putExtra("Course_id",list.get(position).getId()));
            }
        });
        serchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's send or search action and a hardware Enter. Only the key-down
                // of Enter counts, so one press does not fire two searches.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    page=1;
                    isLoad=false;
                    getCourseDate();
                    return true;
                }
                return false;
            }
        });
        serchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box brings up panel layout1 over the results so a past or hot
                // keyword can be picked.
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键先收起搜索历史面板
        // Back first closes panel layout1 and shows the results again; only when it is hidden does
        // the key reach the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (layout1.getVisibility() == View.VISIBLE)) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard(){
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 获取课程
     */
    private void getCourseDate() {
        layout3.setVisibility(View.VISIBLE);
        //自动隐藏软键盘
        hideKeyboard();
        // Example: searching "math" twice adds it once; an empty box adds nothing, but the request
        // still runs without a keyword.
        searchkey = serchEdit.getText().toString();
        if(!hisList.contains(searchkey)&&!TextUtils.isEmpty(searchkey)){
            hisList.add(searchkey);
            aCache.put("history", hisList);
            hisAdapter.notifyDataChanged();
        }
        // Clearing both selections removes the highlight left on a tag that was just tapped.
        hisAdapter.setSelectedList(new HashSet<Integer>());
        hotAdapter.setSelectedList(new HashSet<Integer>());
        // All filter fields, the shared city id and the page go to the server together, so each
        // filter change keeps the others in effect.
        service2.getCourses(page + "", subjectid, school,distance, address,record,schoolage,gender ,serchEdit.getText().toString(),order,sort,StuMainAcitivity.city_id,areaId,teachType, new ServiceFinished<CourseResults>(this) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Rolls back a failed load-more so the next one asks for the same page again, e.g.
                // page 3 fails, page returns to 2, retry asks for 3.
                if (isLoad) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Passes 21, the same page size that onSuccess uses to decide whether more pages
                // exist.
                lrecyclerView.refreshComplete(21);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                if(mProgress!=null){
                    mProgress.dismiss();
                }
            }

            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                // This local list shadows the field, so the field is reached through the
                // outer-class reference below.
                List<Course> list = courseResults.getResults();
                // An empty or missing result only shows a toast here; the list is still cleared or
                // kept as below.
                if(list==null||courseResults.getResults().size()==0){
                    Toast.makeText(SearchSubjectHistoryAcitvity.this, "抱歉，没有符合你要求的结果", Toast.LENGTH_SHORT).show();
                }
                if(list==null){
                    list = new ArrayList<>();
                }
                // Load-more appends the new page; any other search replaces the whole list.
                if (isLoad) {
                    SearchSubjectHistoryAcitvity.this.list.addAll(list);
                }else{
                    SearchSubjectHistoryAcitvity.this.list.clear();
                    SearchSubjectHistoryAcitvity.this.list.addAll(list);
                }
                // With no courses at all, panel layout1 is shown in place of the empty list so the
                // user can try another keyword.
                if(SearchSubjectHistoryAcitvity.this.list.size()>0){
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                }else{
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                }
                    // Judged on the page just received, not the whole list: 21 results means more
                    // may exist, 15 means this was the last page.
                    isNomore = list.size()<21;
            }
        });
    }
    /**
     * 获取热门搜索
     */

    private void getHotSearchTag() {
        service2.getHotSearchTag( new ServiceFinished<HotSearchTagResult>(this){
            @Override
            public void onSuccess(HotSearchTagResult hotSearchTagResult) {
                super.onSuccess(hotSearchTagResult);
                // Results are appended to whatever the list already holds; this runs once from
                // onCreate.
                hotList.addAll(hotSearchTagResult.getResults());
                hotAdapter.notifyDataChanged();
            }

        });

    }

    /**
     * 选择的学科漂浮布局
     * @param s
     * @return
     */
    private TextView getTextView(String s) {
        // Screen metrics are read on every call so each chip is one fifth of the current width,
        // e.g. 1080 px gives 216 px.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Inflated against historyTag without attaching, so it gets layout params but is added to
        // a flow layout only by the adapter.
        TextView tv=(TextView)LayoutInflater.from(this).inflate(R.layout.stu_filter_item_layout, historyTag, false);
        tv.setWidth(outMetrics.widthPixels/5);
        tv.setText(s);
        return tv;
    }


    @Override
    public void onClick(View v) {
        // Each filter bar turns its arrow up and highlights its label, then opens its popup; each
        // callback resets to page 1, stores its values, shows the dialog and reloads.
        switch (v.getId()) {
            case R.id.layout_1:
                Drawable nav_up=getResources().getDrawable(R.drawable.triangle_orange_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                mXueke.setCompoundDrawables(null, null,nav_up,null);
                mXueke.setTextColor(getResources().getColor(R.color.stu_e18805));
                findSubjectPopupWindow.initPopuptWindow(SearchSubjectHistoryAcitvity.this, mXueke, -1,"","", new FindSubjectPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page=1;
                        isLoad=false;
                        // Only the subject filter changes here; the area, teacher and sort values
                        // chosen earlier stay set.
                        subjectid = bundle.getString(Type.SUBJECTTYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                });
                break;
            case R.id.layout_2:
                Drawable nav_up2=getResources().getDrawable(R.drawable.triangle_orange_up);
                nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
                mQualifications.setCompoundDrawables(null, null,nav_up2,null);
                mQualifications.setTextColor(getResources().getColor(R.color.stu_e18805));
                areaPopupWindow.initPopuptWindow(SearchSubjectHistoryAcitvity.this, mQualifications, new AreaPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page=1;
                        isLoad=false;
                        distance = bundle.getString(Type.DISTANCE);
                        address = bundle.getString(Type.AREATYPE);
                        // Distance, area name and area id are taken together from the area popup
                        // and sent as separate request fields.
                        areaId = bundle.getString(Type.AREAID);
                        mProgress.show();
                        getCourseDate();
                    }
                });
                break;
            case R.id.layout_3:
                Drawable nav_up3=getResources().getDrawable(R.drawable.triangle_orange_up);
                nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
                mSeniority.setCompoundDrawables(null, null,nav_up3,null);
                mSeniority.setTextColor(getResources().getColor(R.color.stu_e18805));
                FilterpopupWindow.initPopuptWindow(this, mSeniority, new FilterpopupWindow.getDateListener() {
                    @Override
                    public void getMessage(Bundle b) {
                        page=1;
                        isLoad=false;
                        record = b.getString(Type.TEACHERTYPE);
                        schoolage = b.getString(Type.TEACHAGE);
                        gender = b.getString(Type.TEACHERGENDER);
                        school = b.getString(Type.SCHOOLTYPE);
                        // The teacher filter popup also sets teachType, replacing its empty
                        // initial value with whatever the bundle returns.
                        teachType = b.getString(Type.COURSETYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                },false);
                break;
            case R.id.layout_4:
                Drawable nav_up4=getResources().getDrawable(R.drawable.triangle_orange_up);
                nav_up4.setBounds(0, 0, nav_up4.getMinimumWidth(), nav_up4.getMinimumHeight());
                mSort.setCompoundDrawables(null, null,nav_up4,null);
                mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
                sortPopupWindow.initPopuptWindow(this, mSort, new SortPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page=1;
                        isLoad=false;
                        // Replaces the default createTime ordering and sets the direction sent as
                        // sort.
                        order = bundle.getString(Type.ORDERTYPE);
                        sort = bundle.getString(Type.ORDERSORTTYPE);
                        mProgress.show();
                        getCourseDate();
                    }
                });
                break;
        }
    }
}
