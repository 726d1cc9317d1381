/*
 * Shows a teacher's profile, taking a User from the "user" extra or fetching one by the "id"
 * extra, and finishes when neither is given. showUser fills the views and computes a distance.
 * When signed in, it also asks the server whether the teacher is followed. Clicks do nothing until
 * a user is loaded. Follow and unfollow go to the server, and on success the fans count is
 * adjusted locally and the activity result set.
 */
package com.student.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.BooleanResult;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.IsLoginUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.live.FansListActivity;
import com.zilunwangluo.education.student.R;

/**
 * A teacher's page: the profile the teacher lists show, with following, the teacher's courses,
 * fans and a chat. Opened with the teacher ("user") or the teacher's id ("id"). After an unfollow
 * the result is RESULT_OK, so the follow list drops the row.
 */
public class StuTeacherHomePageActivity extends Base implements View.OnClickListener {

    /**
     * Null until passed in or fetched.
     */
    private User user;
    /**
     * Stays false when not signed in, since the follow state is fetched only then.
     */
    private boolean isAttention;
    private TextView attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_teacher_home_page_layout);
        setActionBarTitle("老师主页");
        attention = (TextView) findViewById(R.id.attention);
        attention.setOnClickListener(this);
        findViewById(R.id.course).setOnClickListener(this);
        findViewById(R.id.fans_no).setOnClickListener(this);
        findViewById(R.id.consult).setOnClickListener(this);
        // The "user" extra takes precedence; "id" is used only when it is absent.
        user = (User) getIntent().getSerializableExtra("user");
        String id = getIntent().getStringExtra("id");
        if (user != null) {
            showUser();
        } else if (!TextUtils.isEmpty(id)) {
            service2.getUser(id, new ServiceFinished<UserResult>(this, true) {
                @Override
                public void onSuccess(UserResult result) {
                    super.onSuccess(result);
                    user = result.getResults();
                    showUser();
                }
            });
        } else {
            finish();
        }
    }

    private void showUser() {
        setActionBarTitle(user.getNickname());
        NetImageTools.getInstance().setImage((ImageView) findViewById(R.id.head), R.drawable.ic_user,
                NetImageTools.getRealUrl(user.getHeadImg()));
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(user.getNickname());
        // Gender "0" gets the man icon; any other value, null included, gets the woman icon.
        Drawable drawable = getResources().getDrawable("0".equals(user.getGender()) ? R.drawable.gender_man : R.drawable.gender_woman);
        // setCompoundDrawables uses the drawable's bounds as they are, so without this the icon
        // has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        name.setCompoundDrawables(null, null, drawable, null);
        ((TextView) findViewById(R.id.subject)).setText(user.getTaughtsubject());
        // Star label, 实名 and 学历 badges as in the teacher list (TeacherAdapter).
        int evaluate = user.getEvaluate() == null ? 0 : user.getEvaluate();
        // A null evaluate counts as 0. For example, 4 gives "四星级教师", while anything below 3 gives
        // null and hides the label.
        show(R.id.textView1, evaluate >= 5 ? "五星级教师" : evaluate >= 4 ? "四星级教师" : evaluate >= 3 ? "三星级教师" : null);
        // Integer.valueOf(2).equals is false for a null value instead of failing on unboxing.
        show(R.id.textView2, Integer.valueOf(2).equals(user.getAutonympass()) ? "实名认证" : null);
        // The record text shows only when educationpass is 2; an empty record also hides the view.
        show(R.id.textView3, Integer.valueOf(2).equals(user.getEducationpass()) ? user.getRecord() : null);
        ((TextView) findViewById(R.id.textView)).setText((user.getSchoolage() == null ? 0 : user.getSchoolage()) + "年教龄");
        showFans();
        ((TextView) findViewById(R.id.introduction)).setText(user.getSelfintroduction());
        ((TextView) findViewById(R.id.achievement)).setText(user.getWorkachievement());
        ((TextView) findViewById(R.id.school)).setText(user.getTaughtschool());
        User me = UserDate.getUserDate(this).getUser();
        String distance = null;
        // Both the viewer and the teacher need a position. Otherwise distance stays null and the
        // view is hidden.
        if (located(me) && located(user)) {
            try {
                // Non-numeric coordinates throw NumberFormatException. That is caught below,
                // leaving distance null, so the view hides.
                distance = DistanceUtil.friendlyDistance(DistanceUtil.getDistance(Double.parseDouble(me.getLat()),
                        Double.parseDouble(me.getLang()), Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        show(R.id.distance, distance);
        // When signed out, the button keeps its layout text and isAttention stays false.
        if (IsLoginUtil.IsLogin(this)) {
            service2.isAttention(user.getId(), new ServiceFinished<BooleanResult>(this) {
                @Override
                public void onSuccess(BooleanResult result) {
                    super.onSuccess(result);
                    isAttention = result.isResults();
                    attention.setText(isAttention ? "已关注" : "关注");
                }
            });
        }
    }

    /** A position other than the "0" of a user who never had one. */
    private static boolean located(User user) {
        // A null or "0" value for either coordinate counts as no position.
        return user.getLat() != null && user.getLang() != null && !"0".equals(user.getLat()) && !"0".equals(user.getLang());
    }

    private void show(int id, String text) {
        TextView view = (TextView) findViewById(id);
        // Null or empty text hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    private void showFans() {
        ((TextView) findViewById(R.id.fans_no)).setText("粉丝 " + (user.getFansCount() == null ? 0 : user.getFansCount()));
    }

    @Override
    public void onClick(View v) {
        // Covers taps made while the fetch by id is still pending.
        if (user == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.attention:
                if (!IsLoginUtil.IsLogin(this)) {
                    // A signed-out tap opens the login screen and sends no request.
                    IsLoginUtil.goLogin(this);
                } else if (isAttention) {
                    service2.deleteAttention(user.getId(), new ServiceFinished<Result>(this, true) {
                        @Override
                        public void onSuccess(Result result) {
                            super.onSuccess(result);
                            changeAttention(false);
                            // RESULT_OK tells the follow list to drop this teacher's row.
                            setResult(RESULT_OK);
                        }
                    });
                } else {
                    service2.postAttention(user.getId(), new ServiceFinished<Result>(this, true) {
                        @Override
                        public void onSuccess(Result result) {
                            super.onSuccess(result);
                            changeAttention(true);
                            // A follow after an unfollow resets the result, so the row is kept.
                            setResult(RESULT_CANCELED);
                        }
                    });
                }
                break;
            case R.id.course:
                // The loaded user is passed whole to the next screen, as with the fans and chat
                // screens below.
                startActivity(new Intent(this, StuReservationCourseActivity.class).putExtra("user", user));
                break;
            case R.id.fans_no:
                startActivity(new Intent(this, FansListActivity.class).putExtra("user", user));
                break;
            case R.id.consult:
                startActivity(new Intent(this, Letter.class).putExtra("data", user));
                break;
            default:
                break;
        }
    }

    private void changeAttention(boolean attention) {
        isAttention = attention;
        this.attention.setText(attention ? "已关注" : "关注");
        // A null fans count counts as 0.
        int fans = user.getFansCount() == null ? 0 : user.getFansCount();
        // Adjusted locally without a refetch. For example, 10 fans becomes 11 after a follow and 9
        // after an unfollow.
        user.setFansCount(fans + (attention ? 1 : -1));
        showFans();
    }
}
