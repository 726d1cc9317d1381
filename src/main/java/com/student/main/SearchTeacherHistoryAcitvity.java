/*
 * Runs a teacher search screen. It sends a keyword plus subject, area, qualification and sort
 * filters to a paged teacher query, and shows the matching users in a pull-to-refresh list. Next
 * to the list it keeps a cached history of past keywords and the server's hot keywords as tappable
 * tags. Each search trigger, whether the search text, the keyboard action, a tag tap, pull to
 * refresh or a filter popup choice, sets page to 1 and isLoad to false before calling
 * getTeacherDate; only load-more sets isLoad to true. getTeacherDate's success callback either
 * replaces or extends the shared list that backs the adapter, and the code keeps exactly one of
 * layout1 (the tag panel) and layout2 (the results) visible at a time.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.BaseTop;
import com.student.ACache;
import com.student.LRecyclerViewUtils;
import com.student.bean.HotSearchTagResult;
import com.student.bean.HotUserResult;
import com.student.personal.adapter.GuanZhuAdapter;
import com.student.popupwindows.AreaPopupWindow;
import com.student.popupwindows.FilterpopupWindow;
import com.student.popupwindows.FindSubjectPopupWindow;
import com.student.popupwindows.SortPopupWindow;
import com.student.popupwindows.Type;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class SearchTeacherHistoryAcitvity extends BaseTop implements View.OnClickListener {
    ACache aCache;
    private EditText serchEdit;
    private ImageView back, delete;
    private TextView searchText;
    private TagFlowLayout historyTag;
    private TagFlowLayout hotTag;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ArrayList<User> list;
    /**
     * Tells getTeacherDate whether the next request continues the list (true) or starts it over
     * (false). It is read twice: once to pick the requested page, and again in onSuccess to choose
     * between appending and replacing. Callers must set it before calling.
     */
    private boolean isLoad = false;
    /**
     * Holds the last page whose results were applied, not the page being requested. It only moves
     * forward in onSuccess during a load-more, so a failed load-more leaves it unchanged and the
     * next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Keyword history restored from ACache under "history_tea" and written back there after each
     * change. It is also hisAdapter's data, so edits appear only after
     * hisAdapter.notifyDataChanged.
     */
    private ArrayList<String> hisList;
    private ArrayList<String> hotList;
    private String searchkey;
    private AlertDialog mProgress;
    // 学科id
    private String subjectid;
    // 距离
    private String distance;
    // 地址
    private String address;
    // 筛选条件
    private String school;
    private String record;
    private String schoolage;
    private String gender;
    private String areaId;
    /**
     * Sent as the order argument on every query and stays "createTime" until the sort popup
     * returns a value; sort stays null until then, as do the other filter strings.
     */
    private String order = "createTime";
    private String sort;
    private LinearLayout mLayout1;
    private TextView mXueke;
    private LinearLayout mLayout2;
    private TextView mQualifications;
    private LinearLayout mLayout3;
    private TextView mSeniority;
    private LinearLayout mLayout4;
    private TextView mSort;
    private FindSubjectPopupWindow findSubjectPopupWindow;
    private SortPopupWindow sortPopupWindow;
    private AreaPopupWindow areaPopupWindow;
    //  老师类型
    private String teachType = "";
    // 首次加载数据
    private boolean isReset = true;

    /**
     * These are assigned in initView and refer to the adapters of this instance.
     */
    private TagAdapter<String> hotAdapter;
    private TagAdapter<String> hisAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.search_history_layout);
        // initView must run first, because the listeners attach to the views, list and adapters it
        // creates; it also builds mProgress, which is shown next.
        initView();
        initLinstener();
        mProgress.show();
        page = 1;
        isLoad = false;
        // The first query uses whatever the field holds and no filters set, so it lists teachers
        // in the default order; the hot tags are requested separately and do not depend on it.
        getTeacherDate();
        getHotSearchTag();
    }

    /**
     * Looks up all views and highlights the sort header as the active one. It wires the list to
     * GuanZhuAdapter over list and builds both tag adapters, starting with the results and filter
     * panels shown and the tag panel hidden.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        serchEdit = (EditText) findViewById(R.id.serch_edit);
        searchText = (TextView) findViewById(R.id.search_text);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        hotTag = (TagFlowLayout) findViewById(R.id.hot_tag);
        historyTag = (TagFlowLayout) findViewById(R.id.history_tag);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        lrecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        delete = (ImageView) findViewById(R.id.delete);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        serchEdit.setHint("搜索关键字/老师");
        // 学科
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
        Drawable rightDrawable = getResources().getDrawable(R.drawable.triangle_orange_down);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mSort.setCompoundDrawables(null, null, rightDrawable, null);
        mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
        mSort.setText("最新发布");
        // Keeps the view returned by the helper, so later calls act on that instance.
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lrecyclerView);
        list = new ArrayList<>();
        DividerDecoration itemDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lrecyclerView.addItemDecoration(itemDecoration);
        // list is the one collection the results show; onSuccess mutates it in place and then
        // notifies mLRecyclerViewAdapter.
        GuanZhuAdapter adapter = new GuanZhuAdapter(this, R.layout.stu_gz_teacher_item, list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);
        // 查找
        findSubjectPopupWindow = new FindSubjectPopupWindow();
        areaPopupWindow = new AreaPopupWindow();
        sortPopupWindow = new SortPopupWindow();
        aCache = ACache.get(this);
        // A null means no history has been saved yet; it is replaced with an empty list so later
        // contains, add and clear calls work.
        hisList = (ArrayList<String>) aCache.getAsObject("history_tea");
        if (hisList == null) {
            hisList = new ArrayList<String>();
        }
        hisAdapter = new TagAdapter<String>(hisList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTextView(s);
            }
        };
        historyTag.setAdapter(hisAdapter);
        // Starts empty and is filled only by getHotSearchTag.
        hotList = new ArrayList<String>();
        hotAdapter = new TagAdapter<String>(hotList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTextView(s);
            }
        };
        hotTag.setAdapter(hotAdapter);
    }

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
                // Same reset as the other search triggers, so a new keyword always replaces the
                // list rather than appending to it.
                page = 1;
                isLoad = false;
                getTeacherDate();
            }
        });
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoad = false;
                getTeacherDate();
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested, and onSuccess advances the page counter and appends
                // whatever comes back for that page number.
                isLoad = true;
                getTeacherDate();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the emptied list overwrites the cached copy, so the history stays empty
                // when the screen is opened again.
                hisList.clear();
                aCache.put("history_tea", hisList);
                hisAdapter.notifyDataChanged();
            }
        });
        historyTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Copies the tag text into the field because getTeacherDate reads the keyword from
                // the field, not from the tag. The keyword is already in hisList, so it is not
                // added again.
                serchEdit.setText(hisList.get(position));
                page = 1;
                isLoad = false;
                getTeacherDate();
                return true;
            }
        });
        hotTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The copied hot keyword is added to the history by getTeacherDate if it is not
                // there yet.
                serchEdit.setText(hotList.get(position));
                page = 1;
                isLoad = false;
                getTeacherDate();
                return true;
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the teacher's page, passing the User at this position of list as a
                // Serializable extra under "user".
                startActivity(new Intent(SearchTeacherHistoryAcitvity.this, StuTeacherHomePageActivity.class).putExtra("user", (Serializable) list.get(position)));
            }
        });
        serchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or send action, or a hardware Enter key-down. The
                // null check is needed because event is null when the editor action comes from an
                // action ID. Returning false for anything else leaves the default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    page = 1;
                    isLoad = false;
                    getTeacherDate();
                    return true;
                }
                return false;
            }
        });
        serchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field switches to the tag panel so a history or hot keyword can be
                // picked. The results come back after the next search that finds something, or
                // after a back press.
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the tag panel shows returns to the results and consumes the event instead of
        // closing the screen; otherwise the default handling applies.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (layout1.getVisibility() == View.VISIBLE)) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // Only a focused view gives a window token to hide the keyboard from; with no focus there
        // is nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 获取老师
    private void getTeacherDate() {
        // Sends the current keyword and every stored filter as one query, then applies the
        // response to list according to isLoad.
        hideKeyboard();
        layout3.setVisibility(View.VISIBLE);
        searchkey = serchEdit.getText().toString();
        // A non-empty keyword is appended only once. Searching "math" twice leaves one entry, and
        // an empty field leaves the history untouched.
        if (!hisList.contains(searchkey) && !TextUtils.isEmpty(searchkey)) {
            hisList.add(searchkey);
            aCache.put("history_tea", hisList);
            hisAdapter.notifyDataChanged();
        }
        // Empty selection sets clear any tag left highlighted by a tap in either flow layout.
        hisAdapter.setSelectedList(new HashSet<Integer>());
        hotAdapter.setSelectedList(new HashSet<Integer>());
        // After the first page, page is 1, so a load-more requests 2 and onSuccess then sets page
        // to 2. Any reset requests page 1.
        final int requestPage = isLoad ? page + 1 : page;
        // Arguments are positional. The city comes from StuMainAcitivity.city_id, and unset
        // filters go out as null, except teachType (initially "") and order.
        service2.getTeachers(requestPage + "", subjectid, school, distance, address, record
                , schoolage, gender, searchkey, order, sort, StuMainAcitivity.city_id, areaId, teachType, new ServiceFinished<HotUserResult>(this) {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Passes 21, the same page size onSuccess compares against, to end the
                        // pull or load-more indicator. This also dismisses the progress dialog
                        // that onCreate or a filter callback showed.
                        lrecyclerView.refreshComplete(21);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        if (mProgress != null)
                            mProgress.dismiss();

                    }

                    @Override
                    public void onSuccess(HotUserResult result) {
                        super.onSuccess(result);
                        // The toast also fires for an empty load-more page, even though the
                        // earlier results stay in the list.
                        if (result.getResults() == null || result.getResults().size() == 0) {
                            Toast.makeText(SearchTeacherHistoryAcitvity.this, "抱歉，没有符合你要求的结果", Toast.LENGTH_SHORT).show();
                        }
                        // Only this branch commits the requested page number. The else branch
                        // clears first, so a reset never mixes old and new results.
                        if (isLoad) {
                            page = requestPage;
                            if (result.getResults() != null) {
                                list.addAll(result.getResults());
                            }
                        } else {
                            list.clear();
                            if (result.getResults() != null) {
                                list.addAll(result.getResults());
                            }
                        }
                        // If the list is still empty after a search, the tag panel is shown
                        // instead of a blank list, so history and hot keywords stay reachable.
                        if (list.size() > 0) {
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.VISIBLE);
                        } else {
                            layout1.setVisibility(View.VISIBLE);
                            layout2.setVisibility(View.GONE);
                        }
                        // A page with fewer than 21 entries is treated as the last. For example,
                        // 21 results leave load-more on, while 20 turn it off and show the no-more
                        // state. A full final page keeps load-more on until the next request comes
                        // back short.
                        if (result.getResults() == null || result.getResults().size() < 21) {
                            lrecyclerView.setLoadMoreEnabled(false);
                            lrecyclerView.setNoMore(true);
                        } else {
                            lrecyclerView.setLoadMoreEnabled(true);
                            lrecyclerView.setNoMore(false);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getHotSearchTag() {
        // Results are appended to hotList instead of replacing it; onCreate calls this once.
        service2.getHotSearchTag(new ServiceFinished<HotSearchTagResult>(this) {
            @Override
            public void onSuccess(HotSearchTagResult result) {
                super.onSuccess(result);
                hotList.addAll(result.getResults());
                hotAdapter.notifyDataChanged();
            }
        });
    }

    /**
     * Builds the tag view used by both flow layouts, with its width fixed to a fifth of the
     * screen; a 1080 px wide display gives 216 px per tag. historyTag is passed only for layout
     * parameters, and with attachToRoot false the TagFlowLayout adds the view itself.
     */
    private TextView getTextView(String s) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        TextView tag = (TextView) LayoutInflater.from(SearchTeacherHistoryAcitvity.this).inflate(R.layout.stu_filter_item_layout,
                historyTag, false);
        tag.setWidth(screenWidth / 5);
        tag.setText(s);
        return tag;
    }

    @Override
    public void onClick(View v) {
        // Each of the four headers turns its arrow up and its text highlighted, then opens its
        // popup. Every popup callback stores its values, restarts at page 1 in replace mode, shows
        // the progress dialog and reruns the query.
        switch (v.getId()) {
            case R.id.layout_1:
                Drawable rightDrawable = getResources().getDrawable(R.drawable.triangle_orange_up);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mXueke.setCompoundDrawables(null, null, rightDrawable, null);
                mXueke.setTextColor(getResources().getColor(R.color.stu_e18805));
                findSubjectPopupWindow.initPopuptWindow(this, mXueke, 0, "", "", new FindSubjectPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        subjectid = bundle.getString(Type.SUBJECTTYPE);
                        mProgress.show();
                        getTeacherDate();
                    }
                });
                break;
            case R.id.layout_2:
                Drawable rightDrawable2 = getResources().getDrawable(R.drawable.triangle_orange_up);
                rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
                mQualifications.setCompoundDrawables(null, null, rightDrawable2, null);
                mQualifications.setTextColor(getResources().getColor(R.color.stu_e18805));
                // The area popup supplies distance, address text and area id together, so all
                // three are overwritten on each choice.
                areaPopupWindow.initPopuptWindow(this, mQualifications, new AreaPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        distance = bundle.getString(Type.DISTANCE);
                        address = bundle.getString(Type.AREATYPE);
                        areaId = bundle.getString(Type.AREAID);
                        mProgress.show();
                        getTeacherDate();
                    }
                });
                break;
            case R.id.layout_3:
                Drawable rightDrawable3 = getResources().getDrawable(R.drawable.triangle_orange_up);
                rightDrawable3.setBounds(0, 0, rightDrawable3.getMinimumWidth(), rightDrawable3.getMinimumHeight());
                mSeniority.setCompoundDrawables(null, null, rightDrawable3, null);
                mSeniority.setTextColor(getResources().getColor(R.color.stu_e18805));
                // isReset is true only on the first open, because it is set false right after this
                // call.
                FilterpopupWindow.initPopuptWindow(this, mSeniority, new FilterpopupWindow.getDateListener() {
                    @Override
                    public void getMessage(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        record = bundle.getString(Type.TEACHERTYPE);
                        schoolage = bundle.getString(Type.TEACHAGE);
                        gender = bundle.getString(Type.TEACHERGENDER);
                        school = bundle.getString(Type.SCHOOLTYPE);
                        teachType = bundle.getString(Type.COURSETYPE);
                        mProgress.show();
                        getTeacherDate();
                    }
                }, isReset);
                isReset = false;
                break;
            case R.id.layout_4:
                Drawable rightDrawable4 = getResources().getDrawable(R.drawable.triangle_orange_up);
                rightDrawable4.setBounds(0, 0, rightDrawable4.getMinimumWidth(), rightDrawable4.getMinimumHeight());
                mSort.setCompoundDrawables(null, null, rightDrawable4, null);
                mSort.setTextColor(getResources().getColor(R.color.stu_e18805));
                sortPopupWindow.initPopuptWindow(this, mSort, new SortPopupWindow.getDateCallback() {
                    @Override
                    public void getDate(Bundle bundle) {
                        page = 1;
                        isLoad = false;
                        // The chosen values replace the defaults and are sent with every later
                        // query, including load-more pages.
                        order = bundle.getString(Type.ORDERTYPE);
                        sort = bundle.getString(Type.ORDERSORTTYPE);
                        mProgress.show();
                        getTeacherDate();
                    }
                });
                break;
        }
    }
}
