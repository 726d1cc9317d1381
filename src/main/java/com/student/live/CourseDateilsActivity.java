/*
 * Shows one course's detail screen. It reads a course id from the launching intent, then asks
 * service2 for the course, its favourite state and its first page of comments. When the course
 * arrives, setValue fills in the header, price and HTML description, and for video courses it also
 * loads the episode plan into a horizontal list. The loaded course is kept in result, which the
 * share, buy, chat and image handlers need and which they ignore until it is set. Buying sends
 * paid courses to a sign-up screen and enrolls free ones directly, while the favourite checkbox
 * adds or removes a like and posts the updated course on the event bus.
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

public class CourseDateilsActivity extends Base {
    /**
     * Shown by getCourse, buyZeroYuanCourse, addLike and deleteLike before their requests and
     * dismissed in their callbacks.
     */
    private AlertDialog mProgress;
    public String Course_id;
    /**
     * Null until getCourse succeeds; handlers that need the course return early while it is null.
     */
    public Course result;
    /**
     * Request code for the paid sign-up screen; onActivityResult closes this screen when this code
     * comes back with RESULT_OK.
     */
    private static final int type = 1;
    private Tencent mTencent;
    /**
     * Set by getCourseType while setValue builds the title, then read by setValue to choose the
     * video or offline layout.
     */
    private boolean isVideoCourse;
    /**
     * Share link base handed to SharepopupWindow together with the course id.
     */
    private String url = "http://www.edu-portal.example/education/web/course.html?id=";

    private TextView name;
    private TextView mTime;
    private TextView mTitle;
    private TextView mMoney;
    private RichEditor mRichEditor;
    private TextView mPlayCount;
    private CheckBox mShouChang;
    private TextView mTotalCount;
    private RecyclerView mTotalRecyclerView;
    private TextView mAddress;
    private LinearLayout mAddressLayout;
    private ImageView mImage;
    private TextView mEvCount;
    private RecyclerView mEvRecyclerView;
    private ArrayList<Evaluate> list;
    private TextView mAdvisory;
    private TextView mGoBuy;

    private EvaluateAdapter evaluateAdapter;
    private VideoCourseAdapter videoCourseAdapter;

    /**
     * Episode plan entries for video courses; created in setValue and filled by getCoursePlan.
     */
    private ArrayList<CourseAP> courseResultArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_course_details_layout);
        setActionBarTitle("课程详情");
        // Every request below sends this id, so a missing extra leaves all of them with a null id.
        Course_id = getIntent().getStringExtra("Course_id");
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        // Views must be bound before initListener attaches handlers to them; the three requests
        // after it run independently and may finish in any order.
        initView();
        initListener();
        isLiked();
        getCourse();
        getCourseComment();
    }

    private void initView() {
        // The QQ SDK instance is used for sharing and receives forwarded activity results;
        // onDestroy releases it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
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

        // The comment list is bound to its adapter here, so getCourseComment only has to append
        // and notify.
        mEvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        evaluateAdapter = new EvaluateAdapter(this, R.layout.stu_evaluate_list_item, list);
        mEvRecyclerView.setAdapter(evaluateAdapter);
        setActionBarDoSomeIcon(R.drawable.nav_share);
        setActionBarDoSomeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded course's id, name, description and image.
                if (result == null) return ;
                new SharepopupWindow().initPopuptWindow(CourseDateilsActivity.this, mAdvisory, url, result.getId(), result.getName(), result.getMsg(), mTencent, new BaseUiListener(),result.getImg());
            }
        });
    }

    private void initListener() {
        mGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(CourseDateilsActivity.this)) {
                    if (result == null) return;
                    // Prices above zero go through the sign-up screen and wait for its result; a
                    // price of zero or below enrolls directly.
                    if (result.getPrice() > 0) {
                        startActivityForResult(new Intent(CourseDateilsActivity.this, StuSignUpActivity.class).putExtra("Course", result), type);
                    } else {
                        buyZeroYuanCourse();
                    }
                } else {
                    IsLoginUtil.goLogin(CourseDateilsActivity.this);
                }
            }
        });

        mAdvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(CourseDateilsActivity.this)) {
                    if (result == null) return;
                    // If the course user's id equals Letter.userId and the activity AppManager
                    // returns for getUpActivity(2) is a Letter, this screen just closes instead of
                    // opening another chat; otherwise a chat opens with the course's user and
                    // product.
                    if (Letter.userId.equals(result.getUser().getId()) && AppManager.getAppManager().getUpActivity(2).getClass().getName().equals(Letter.class.getName())) {
                        finish();
                    } else {
                        Intent toLetter = new Intent(CourseDateilsActivity.this, Letter.class);
                        toLetter.putExtra("data", result.getUser());
                        toLetter.putExtra("product", result.getProduct());
                        startActivity(toLetter);
                    }

                } else {
                    IsLoginUtil.goLogin(CourseDateilsActivity.this);
                }
            }
        });
        mShouChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.getLoginState(CourseDateilsActivity.this)) {
                    // A CheckBox flips its checked state before the click listener runs, so
                    // isChecked is already the state the user asked for.
                    if (mShouChang.isChecked()) {
                        addLike();
                    } else {
                        deleteLike();
                    }
                } else {
                    // Forces the box back to unchecked before sending a logged-out user to log in.
                    mShouChang.setChecked(false);
                    IsLoginUtil.goLogin(CourseDateilsActivity.this);
                }
            }
        });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null) return;
                // The picture viewer takes an array, so the single course image is wrapped in a
                // one-element array.
                String[] detailPicture = new String[1];
                detailPicture[0] = result.getImg();
                UIHelper.toPictureShow(CourseDateilsActivity.this, detailPicture, false);
            }
        });
    }


    private void getCourse() {
        mProgress.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", Course_id);
        service2.edufindCourse(requestParams, new ServiceFinished<CourseResult>(this) {
            @Override
            public void onSuccess(CourseResult courseResult) {
                super.onSuccess(courseResult);
                // The dialog is dismissed here and again in onFinished; dismissing a dialog that
                // is no longer showing does nothing.
                dialogDismiss();
                // Storing the course here is what enables the share, buy, chat and image handlers.
                result = courseResult.getResults();
                setValue(result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dialogDismiss();
            }
        });
    }

    /**
     * Expects the course to have a user with a nickname. getCourseType must run before the
     * isVideoCourse branch because it sets that flag.
     */
    private void setValue(Course Course) {
        String str = Course.getUser().getNickname() + " | " + Course.getTag();
        // The span ends at nickname length plus 2, which reaches past the nickname into the
        // separator: for a nickname "Amy" it ends at index 5, after "Amy |".
        name.setText(Utils.setSpan1(str, 0, Course.getUser().getNickname().length() + 2, 60, "#2d2d2d"));
        NetImageTools.getInstance().setImage(mImage, R.drawable.ic_user, NetImageTools.getRealUrl(Course.getImg()));
        // Dashes in the begin and end dates become slashes, and the start time formatted by
        // DateUtil.times follows them.
        mTime.setText(Course.getBegindate().replace("-", "/") + " - " + Course.getEnddate().replace("-", "/") + "  " + DateUtil.times(Course.getBegingTime() + "") + " 开课");
        String TextTitle = getCourseType(Course) + Course.getName();
        // The 4-character span covers the type prefix's two characters, its space and its bar,
        // since the prefix is 5 characters with its trailing space. For a teach type other than 0,
        // 1 or 2 the prefix is empty and the span falls on the first 4 characters of the name.
        mTitle.setText(Utils.setSpan1(TextTitle, 0, 4, 48, "#9f2c16"));
        String money = "RMB " + Course.getPrice();
        mMoney.setText(Utils.setSpan1(money, 0, 3, 39, "#2d2d2d"));

        // The description HTML is first passed through Utils.getNewContent and then loaded as
        // UTF-8 HTML with no base URL.
        mRichEditor.loadDataWithBaseURL(null, Utils.getNewContent(Course.getMsg()), "text/html", "utf-8", null);
        mRichEditor.setPadding(0, 0, 0, 0);


        // Initial label; getCoursePlan replaces it with the episode count once the plan loads.
        mTotalCount.setText(Utils.setSpan1("集数", 0, 2, 48, "#2d2d2d"));

        mEvCount.setText(Utils.setSpan1("课程评介", 0, 4, 48, "#2d2d2d"));
        mAddress.setText(Course.getAddress());


        if (isVideoCourse) {
            mAddressLayout.setVisibility(View.GONE);
            mTotalCount.setVisibility(View.VISIBLE);
            mTotalRecyclerView.setVisibility(View.VISIBLE);
            mPlayCount.setVisibility(View.VISIBLE);
            // A fresh list and adapter are built on each call, so the plan request always appends
            // into an empty list.
            courseResultArrayList = new ArrayList<>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTotalRecyclerView.setLayoutManager(linearLayoutManager);
            videoCourseAdapter = new VideoCourseAdapter(this, R.layout.new_video_course_list_item, courseResultArrayList);
            mTotalRecyclerView.setAdapter(videoCourseAdapter);
            getCoursePlan();
        } else {
            mAddressLayout.setVisibility(View.VISIBLE);
            // Offline courses show the address instead of the episode strip and the play count.
            mTotalCount.setVisibility(View.GONE);
            mTotalRecyclerView.setVisibility(View.GONE);
            mPlayCount.setVisibility(View.GONE);
        }
    }

    private void getCourseComment() {
        // Loads only comment page 1 and appends it to the list bound in initView.
        service2.edufindCourseComment(Course_id, "1", new ServiceFinished<EvaluateResult>(this) {
            @Override
            public void onSuccess(EvaluateResult evaluateResult) {
                super.onSuccess(evaluateResult);
                list.addAll(evaluateResult.getResults());
                evaluateAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getCoursePlan() {
        RequestParams requestParams = new RequestParams();
        // A single page of up to 100 plan entries is requested.
        requestParams.put("p", "1");
        requestParams.put("size", "100");
        requestParams.put("id", Course_id);
        service2.edufindCoursePlan(requestParams, new ServiceFinished<CourseAPResult>(this) {
            @Override
            public void onSuccess(CourseAPResult CourseAPResult ) {
                super.onSuccess(CourseAPResult);
                courseResultArrayList.addAll(CourseAPResult.getResults());
                videoCourseAdapter.notifyDataSetChanged();
                // With entries the label reads "集数  (共N集)", so 12 entries give "集数  (共12集)", and
                // only its first two characters are styled; an empty plan shows the bare label.
                if (CourseAPResult.getResults().size() > 0) {
                    String str = "集数  (共" + CourseAPResult.getResults().size() + "集)";
                    mTotalCount.setText(Utils.setSpan1(str, 0, 2, 48, "#2d2d2d"));
                } else {
                    mTotalCount.setText("集数");
                }
            }
        });
    }

    /**
     * Maps teach type 2 to the video prefix and types 0 and 1 to the offline prefix, setting
     * isVideoCourse as a side effect. Any other value returns an empty prefix and leaves the flag
     * as it was.
     */
    private String getCourseType(Course Course) {
        String type = "";
        if (Course.getTeachType() == 2) {
            type = "视频 | ";
            isVideoCourse = true;
        } else if (Course.getTeachType() == 0) {
            type = "线下 | ";
            isVideoCourse = false;
        } else if (Course.getTeachType() == 1) {
            type = "线下 | ";
            isVideoCourse = false;
        }
        return type;
    }

    /**
     * With no stage plan the end time is twice the current time, far in the future. Otherwise it
     * is the last stage's beginDate, parsed with ":00" appended, plus its courseTime in minutes: a
     * courseTime of "45" adds 45 × 60 × 1000 = 2,700,000 ms. A JSON error leaves the result at 0.
     */
    private Long getEndtime(String StagePlanDefines) {
        if (TextUtils.isEmpty(StagePlanDefines)) {
            return System.currentTimeMillis() * 2;
        } else {
            Long LastBeginTimeStamps = new Long(0);
            try {
                JSONArray jsonArray = new JSONArray(StagePlanDefines);
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                LastBeginTimeStamps = DateUtil.dateToStamps(jsonObject.getString("beginDate") + ":00") + (Integer.parseInt(jsonObject.getString("courseTime")) * 60 * 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return LastBeginTimeStamps;
        }
    }

    /**
     * 报名
     */
    private void buyZeroYuanCourse() {
        // Only reached for courses whose price is not above zero.
        mProgress.show();
        service2.buyZeroYuanCourse(Course_id, new ServiceFinished<CourseOrderResult>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseOrderResult result) {
                super.onSuccess(result);
                Toast.makeText(CourseDateilsActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                // The new order goes to the order details screen and this screen closes, so Back
                // does not return to a course already joined.
                startActivity(new Intent(CourseDateilsActivity.this, OrderDetailsActivity.class).putExtra("CourseOrder", result.getResults()));
                finish();

            }
        });
    }

    /**
     * Guards against the dialog not having been created.
     */
    private void dialogDismiss() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * 是否收藏
     */
    private void isLiked() {
        // Runs whether or not the user is logged in, and sets both the checkbox and its label from
        // the server's answer.
        service2.isLiked(Course_id, new ServiceFinished<BoolResults>(this) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(BoolResults booleanResult) {
                super.onSuccess(booleanResult);
                mShouChang.setChecked(booleanResult.isResults());
                if (booleanResult.isResults()) {
                    mShouChang.setText("已收藏");
                } else {
                    mShouChang.setText("收藏");
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void addLike() {
        mProgress.show();
        service2.addLike(Course_id, new ServiceFinished<Object>(this) {
            @Override
            public void onFinished() {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                super.onFinished();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                mShouChang.setChecked(true);
                mShouChang.setText("已收藏");
                Toast.makeText(CourseDateilsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                // Keeps the local counts in step without reloading. Skipped if the course has
                // not loaded yet, since result is null until getCourse returns.
                if (result != null) {
                    result.getUser().setLikedCount(result.getUser().getLikedCount() + 1);
                    result.setCollectNum(result.getCollectNum() + 1);
                    EventBus.getDefault().post(result, "result");
                }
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
            public void onSuccess(Object o) {
                super.onSuccess(o);
                mShouChang.setChecked(false);
                mShouChang.setText("收藏");
                // Sets the static StuShouCangFragment.isRefresh flag whenever a like is removed.
                StuShouCangFragment.isRefresh = true;
                Toast.makeText(CourseDateilsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                if (result != null) {
                    result.getUser().setLikedCount(result.getUser().getLikedCount() - 1);
                    result.setCollectNum(result.getCollectNum() - 1);
                    // Posts the adjusted course under the tag "result", as addLike does, for event
                    // bus subscribers to that tag.
                    EventBus.getDefault().post(result, "result");
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK return here, before the QQ SDK sees them and before the
        // sign-up check.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // A successful sign-up (request code 1) closes this screen as well.
            case type:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * QQ share callbacks; each outcome is reported only as a toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(CourseDateilsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(CourseDateilsActivity.this, e.errorMessage.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(CourseDateilsActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QQ SDK instance created in initView.
        if (mTencent != null) {
            mTencent.releaseResource();
        }

    }

}
