/*
 * Course detail screen for the course id passed in the intent. onCreate starts three requests:
 * favourite state, the course itself, and the first page of comments. The loaded course fills the
 * header, price, rich-text description and, for video courses, a horizontal episode list. Most
 * click handlers use the loaded course held in result and do nothing until it arrives. Buying
 * branches into a sign-up screen for paid courses or a direct order for free ones. The favourite
 * checkbox adds or removes the course and broadcasts the updated counts through EventBus. One
 * shared progress dialog covers the load, the free order and both favourite calls.
 */
package com.student.live;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.AppManager;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.IsLoginUtil;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.UIHelper;
import com.student.bean.BoolResults;
import com.student.bean.Course;
import com.student.bean.CourseAP;
import com.student.bean.CourseAPResult;
import com.student.bean.CourseOrderResult;
import com.student.bean.CourseResult;
import com.student.bean.Evaluate;
import com.student.bean.EvaluateResult;
import com.student.live.adapter.EvaluateAdapter;
import com.student.live.adapter.VideoCourseAdapter;
import com.student.order.OrderDetailsActivity;
import com.student.personal.StuShouCangFragment;
import com.student.popupwindows.SharepopupWindow;
import com.student.view.RichEditor;
import com.student.view.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class StuLiveDateilsActivity extends Base {
    private TextView mTitle;
    private TextView mTime;//时间
    private TextView mAddress;//地址
    private TextView mAdvisory;//咨询
    private TextView mGoBuy;//购买
    private TextView mTotalCount;//总课时
    private TextView mEvCount;//评价数量
    private TextView mPlayCount;//播放次数
    private TextView mMoney;//价格
    private RichEditor mRichEditor;
    private RecyclerView mTotalRecyclerView;
    private RecyclerView mEvRecyclerView;
    private ImageView mImage;
    private CheckBox mShouChang;//收藏
    private LinearLayout mAddressLayout;
    private TextView name;
    private EvaluateAdapter evaluateAdapter;
    private VideoCourseAdapter videoCourseAdapter;
    /**
     * Read from the intent in onCreate; it is public so StuEvaluateFragment can read it, and when
     * it is empty that fragment skips loading.
     */
    public String Course_id;
    /**
     * Null until getCourse succeeds; the share, buy, consult, favourite and image handlers check
     * it first.
     */
    public Course result;
    /**
     * One dialog is shared by getCourse, buyZeroYuanCourse, addLike and deleteLike; each dismisses
     * it in its onFinished.
     */
    private AlertDialog mProgress;
    private ArrayList<CourseAP> courseResultArrayList;
    private ArrayList<Evaluate> list;
    private Tencent mTencent;
    private String url = "http://www.edu-app.example/education/web/course.html?id=";
    /**
     * Written by getCourseType during setValue and read there immediately afterwards to pick the
     * video or offline layout.
     */
    private boolean isVideoCourse;
    private static final int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course_details_layout);
        setActionBarTitle("课程详情");
        // Every request started below sends this id, so it must be read before them.
        Course_id = getIntent().getStringExtra("Course_id");
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        initView();
        initListener();
        isLiked();
        getCourse();
        getCourseComment();
    }

    private void initView() {
        // The same Tencent instance is handed to the share popup, receives forwarded activity
        // results, and is released in onDestroy.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());//需要第一次调用，后续的可以调用
        name = (TextView) findViewById(R.id.name);
        mTime = (TextView) findViewById(com.github.jdsjlzx.R.id.time);
        mImage = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        mTitle = (TextView) findViewById(com.github.jdsjlzx.R.id.title);
        mMoney = (TextView) findViewById(R.id.money);
        mRichEditor = (RichEditor) findViewById(R.id.richEditor);
        mPlayCount = (TextView) findViewById(R.id.playCount);
        mShouChang = (CheckBox) findViewById(R.id.shouChang);
        mTotalCount = (TextView) findViewById(R.id.totalCount);
        mTotalRecyclerView = (RecyclerView) findViewById(R.id.totalRecyclerView);
        mAddress = (TextView) findViewById(R.id.address);
        mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        mEvCount = (TextView) findViewById(R.id.evCount);
        mEvRecyclerView = (RecyclerView) findViewById(R.id.evRecyclerView);
        mAdvisory = (TextView) findViewById(R.id.advisory);
        mGoBuy = (TextView) findViewById(R.id.goBuy);
        mEvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter shares the list object, so getCourseComment only has to add to it and
        // notify.
        evaluateAdapter = new EvaluateAdapter(this, R.layout.stu_evaluate_list_item, list);
        mEvRecyclerView.setAdapter(evaluateAdapter);
        setActionBarDoSomeIcon(R.drawable.nav_share);
        setActionBarDoSomeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded course's id, name, description and image, so a tap
                // before loading does nothing.
                if (result == null) return;
                SharepopupWindow sharepopupWindow = new SharepopupWindow();
                sharepopupWindow.initPopuptWindow(StuLiveDateilsActivity.this, mAdvisory,
                        url, result.getId(), result.getName(), result.getMsg(), mTencent, new BaseUiListener(), result.getImg());
            }
        });
    }

    private void initListener() {
        mGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(StuLiveDateilsActivity.this)) {
                    if (result == null) return;
                    // A positive price opens StuSignUpActivity with request code 1, which
                    // onActivityResult uses to close this screen after a successful sign-up; a
                    // price of 0 or less is ordered directly.
                    if (result.getPrice() > 0)
                        startActivityForResult(new Intent(StuLiveDateilsActivity.this, StuSignUpActivity.class).putExtra("Course", result), 1);
                    else
                        buyZeroYuanCourse();
                } else {
                    IsLoginUtil.goLogin(StuLiveDateilsActivity.this);
                }
            }
        });
        mAdvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(StuLiveDateilsActivity.this)) {
                    if (result == null) return;
                    // When the course owner's id equals Letter.userId and getUpActivity(2) is a
                    // Letter, this screen just finishes; otherwise a new Letter is opened with the
                    // owner and the product.
                    if (result.getUser().getId().equals(Letter.userId) && AppManager.getAppManager().getUpActivity(2) != null && AppManager.getAppManager().getUpActivity(2).getClass().getName().equals(Letter.class.getName())) {
                        finish();
                    } else {
                        Intent intent = new Intent(StuLiveDateilsActivity.this, Letter.class);
                        intent.putExtra("data", result.getUser());
                        intent.putExtra("product", result.getProduct());
                        startActivity(intent);
                    }
                } else {
                    IsLoginUtil.goLogin(StuLiveDateilsActivity.this);
                }
            }
        });
        mShouChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(StuLiveDateilsActivity.this)) {
                    // The like counts live on the loaded course, so a tap before it loads is
                    // undone.
                    if (result == null) {
                        mShouChang.toggle();
                        return;
                    }
                    // The tap has already flipped the checkbox, so checked means the user wants to
                    // add the favourite.
                    if (mShouChang.isChecked()) addLike();
                    else deleteLike();
                } else {
                    // The tap checked the box even though the user is logged out, so it is cleared
                    // before the login screen opens.
                    mShouChang.setChecked(false);
                    IsLoginUtil.goLogin(StuLiveDateilsActivity.this);
                }
            }
        });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null) return;
                // The picture viewer takes an array, so the single course image is wrapped in a
                // one-element array.
                String[] s = {result.getImg()};
                UIHelper.toPictureShow(StuLiveDateilsActivity.this, s, false);
            }
        });
        mEvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for the same course; this screen shows only the
                // first page.
                startActivity(new Intent(StuLiveDateilsActivity.this, EvaluateActivity.class).putExtra("Course_id", Course_id));
            }
        });

    }

    private void getCourse() {
        mProgress.show();
        RequestParams params = new RequestParams();
        params.put("id", Course_id);
        service2.edufindCourse(params, new ServiceFinished<CourseResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                dialogDismiss();
            }

            @Override
            public void onSuccess(CourseResult result) {
                super.onSuccess(result);
                // The dialog is also dismissed in onFinished, so a failed load closes it too.
                dialogDismiss();
                StuLiveDateilsActivity.this.result = result.getResults();
                setValue(StuLiveDateilsActivity.this.result);
            }
        });
    }

    private void setValue(Course bean) {
        // The styled range runs from 0 to the nickname length plus 2, covering the nickname and
        // the following " |"; for nickname "Ann" that is 0 to 5 of "Ann | tag".
        String name = bean.getUser().getNickname() + " | " + bean.getTag();
        this.name.setText(Utils.setSpan1(name, 0, bean.getUser().getNickname().length() + 2, 60, "#2d2d2d"));
        NetImageTools.getInstance().setImage(mImage, R.drawable.ic_user, NetImageTools.getRealUrl(bean.getImg()));
        // The date line needs begin date, end date and addPlans all non-empty; each "-" in the
        // dates becomes "/", otherwise the line is blanked.
        if (!TextUtils.isEmpty(bean.getBegindate()) && !TextUtils.isEmpty(bean.getEnddate()) && !TextUtils.isEmpty(bean.getAddPlans())) {
            mTime.setText(bean.getBegindate().replace("-", "/") + " - " + bean.getEnddate().replace("-", "/") + "  " + DateUtil.times(bean.getBegingTime() + "") + " 开课");
        } else {
            mTime.setText("");
        }
        // getCourseType must run before the isVideoCourse check below, because it sets that flag;
        // for a teachType other than 0, 1 or 2 the prefix is empty and the flag keeps its earlier
        // value, false on first load.
        String title = getCourseType(bean) + bean.getName();
        mTitle.setText(Utils.setSpan1(title, 0, 4, 48, "#9f2c16"));
        // The styled range 0 to 3 covers the "RMB" label and leaves the number plain.
        String price = "RMB " + bean.getPrice();
        mMoney.setText(Utils.setSpan1(price, 0, 3, 39, "#2d2d2d"));
        // The description is HTML, rewritten by Utils.getNewContent and loaded with no base URL.
        mRichEditor.loadDataWithBaseURL(null, Utils.getNewContent(bean.getMsg()), "text/html", "utf-8", null);
        mRichEditor.setPadding(0, 0, 0, 0);
        mTotalCount.setText(Utils.setSpan1("集数", 0, 2, 48, "#2d2d2d"));
        mEvCount.setText(Utils.setSpan1("课程评价", 0, 4, 48, "#2d2d2d"));
        mAddress.setText(bean.getAddress());
        // A video course hides the address and shows the episode count, list and play count. A
        // fresh list and adapter are built on each call, then getCoursePlan fills them.
        if (isVideoCourse) {
            mAddressLayout.setVisibility(View.GONE);
            mTotalCount.setVisibility(View.VISIBLE);
            mTotalRecyclerView.setVisibility(View.VISIBLE);
            mPlayCount.setVisibility(View.VISIBLE);
            courseResultArrayList = new ArrayList<>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTotalRecyclerView.setLayoutManager(linearLayoutManager);
            videoCourseAdapter = new VideoCourseAdapter(this, R.layout.new_video_course_list_item, courseResultArrayList);
            mTotalRecyclerView.setAdapter(videoCourseAdapter);
            getCoursePlan();
        } else {
            mAddressLayout.setVisibility(View.VISIBLE);
            mTotalCount.setVisibility(View.GONE);
            mTotalRecyclerView.setVisibility(View.GONE);
            mPlayCount.setVisibility(View.GONE);
        }
    }

    private void getCourseComment() {
        // Only page "1" is requested; the full paged list is reached through mEvCount.
        service2.edufindCourseComment(Course_id, "1", new ServiceFinished<EvaluateResult>(this) {
            @Override
            public void onSuccess(EvaluateResult mResult) {
                super.onSuccess(mResult);
                list.addAll(mResult.getResults());
                evaluateAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 录播课
     */
    private void getCoursePlan() {
        RequestParams p = new RequestParams();
        // The episode plan is fetched as one page of at most 100 entries.
        p.put("p", "1");
        p.put("size", "100");
        p.put("id", Course_id);
        service2.edufindCoursePlan(p, new ServiceFinished<CourseAPResult>(this) {
            @Override
            public void onSuccess(CourseAPResult result) {
                super.onSuccess(result);
                courseResultArrayList.addAll(result.getResults());
                videoCourseAdapter.notifyDataSetChanged();
                // With 12 entries the label reads "集数  (共12集)" with its first two characters
                // styled; with none it stays the plain label.
                if (result.getResults().size() > 0) {
                    String count = "集数  (共" + result.getResults().size() + "集)";
                    mTotalCount.setText(Utils.setSpan1(count, 0, 2, 48, "#2d2d2d"));
                } else
                    mTotalCount.setText("集数");
            }
        });
    }

    /**
     * Maps teachType 2 to the video prefix and 0 or 1 to the offline prefix, and sets
     * isVideoCourse as a side effect.
     */
    private String getCourseType(Course bean) {
        String title = "";
        if (bean.getTeachType() == 2) {
            title = "视频 | ";
            isVideoCourse = true;
        } else if (bean.getTeachType() == 0) {
            title = "线下 | ";
            isVideoCourse = false;
        } else if (bean.getTeachType() == 1) {
            title = "线下 | ";
            isVideoCourse = false;
        }
        return title;
    }

    private Long getEndtime(String s) {
        // An empty schedule yields twice the current time in milliseconds.
        if (TextUtils.isEmpty(s)) return System.currentTimeMillis() * 2;
        Long time = 0l;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(s);
            // Only the last schedule entry counts: its beginDate plus ":00" is turned into a
            // timestamp, and courseTime minutes are added, so "90" adds 5,400,000 ms.
            JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
            time = DateUtil.dateToStamps(jsonObject.getString("beginDate") + ":00") + Integer.parseInt(jsonObject.getString("courseTime")) * 60 * 1000;
        } catch (JSONException e) {
            // On a JSONException time was never assigned, so 0 is returned.
            e.printStackTrace();
        }
        return time;
    }

    private void buyZeroYuanCourse() {
        mProgress.show();
        // A free course is ordered at once; on success the order details open and this screen
        // closes.
        service2.buyZeroYuanCourse(Course_id, new ServiceFinished<CourseOrderResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseOrderResult resultBean) {
                super.onSuccess(resultBean);
                Toast.makeText(StuLiveDateilsActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(StuLiveDateilsActivity.this, OrderDetailsActivity.class).putExtra("CourseOrder", resultBean.getResults()));
                finish();
            }
        });
    }

    /**
     * The null check lets onDestroy and the request callbacks call this at any point.
     */
    private void dialogDismiss() {
        if (mProgress != null)
            mProgress.dismiss();
    }

    /**
     * 是否已收藏
     */
    private void isLiked() {
        // Sets both the checkbox state and its label from the server's answer.
        service2.isLiked(Course_id, new ServiceFinished<BoolResults>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(BoolResults resultBean) {
                super.onSuccess(resultBean);
                mShouChang.setChecked(resultBean.isResults());
                if (resultBean.isResults()) {
                    mShouChang.setText("已收藏");
                } else {
                    mShouChang.setText("收藏");
                }
            }
        });
    }

    /**
     * 添加课程至收藏夹
     */
    private void addLike() {
        mProgress.show();
        service2.addLike(Course_id, new ServiceFinished<Object>(this) {
            @Override
            public void onFinished() {
                if (mProgress != null)
                    mProgress.dismiss();
                super.onFinished();
            }

            @Override
            public void onSuccess(Object resultBean) {
                super.onSuccess(resultBean);
                mShouChang.setChecked(true);
                mShouChang.setText("已收藏");
                Toast.makeText(StuLiveDateilsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                // The loaded course keeps its own favourite counts, so they are bumped locally and
                // the course is posted under the tag "result" to subscribers.
                result.getUser().setLikedCount(result.getUser().getLikedCount() + 1);
                result.setCollectNum(result.getCollectNum() + 1);
                EventBus.getDefault().post(result, "result");
            }
        });
    }

    /**
     * 取消收藏
     */
    private void deleteLike() {
        mProgress.show();
        service2.deleteLike(Course_id, new ServiceFinished<Object>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(Object resultBean) {
                super.onSuccess(resultBean);
                mShouChang.setChecked(false);
                mShouChang.setText("收藏");
                // Raises the static isRefresh flag on StuShouCangFragment after a favourite is
                // removed.
                StuShouCangFragment.isRefresh = true;
                Toast.makeText(StuLiveDateilsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                // Mirrors addLike: both counts go down by one before the course is posted.
                result.getUser().setLikedCount(result.getUser().getLikedCount() - 1);
                result.setCollectNum(result.getCollectNum() - 1);
                EventBus.getDefault().post(result, "result");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, including ones meant for the Tencent SDK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (null != mTencent) {
            // Forwarding lets the Tencent SDK finish a share and call BaseUiListener.
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 1 is the paid sign-up; once it succeeds the detail screen closes.
        if (requestCode == 1) {
            finish();
        }
    }

    /**
     * Reports the outcome of a QQ share started from the share popup as a short toast.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(StuLiveDateilsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(StuLiveDateilsActivity.this, uiError.errorMessage.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(StuLiveDateilsActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        dialogDismiss();
        if (mTencent != null)
            mTencent.releaseResource();
    }
}
