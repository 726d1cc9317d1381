/*
 * Plays the video in the "courseAP" extra for the course whose id comes in the "id" extra.
 * onCreate starts two requests. The purchase check sets playPermission to 0 when the course is
 * bought, and when it finishes it hands the URL, permission and callbacks to the player. The
 * course lookup stores course and loads the cover image into the controller. If the player reports
 * no permission, a dialog offers to buy through the sign-up screen with the fetched course. With
 * permission, a view record is sent. The player is released on stop and gets the first say on back
 * presses.
 */
package com.student.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.BooleanResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.BaseTop;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseAP;
import com.student.bean.CourseResult;
import com.student.interfaces.viewingPermissionCallback;
import com.student.video.NiceVideoPlayer;
import com.student.video.NiceVideoPlayerManager;
import com.student.video.TxVideoPlayerController;
import com.student.view.RichEditor;
import com.zilunwangluo.education.student.R;

public class VideoCourseDetailsActivity extends BaseTop {
    private NiceVideoPlayer mNiceVideoPlayer;
    private CourseAP courseAP;
    private TxVideoPlayerController controller;
    private TextView mTitle;
    private AlertDialog mProgress;
    private RichEditor webView;
    private String course_id;
    private Dialog dialog;
    private Course course;
    /**
     * Starts at 1 and is set to 0 only when the purchase check answers true.
     */
    private int playPermission = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.video_course_details_layout);
        Intent intent = getIntent();
        courseAP = (CourseAP) intent.getSerializableExtra("courseAP");
        course_id = intent.getStringExtra("id");
        initView();
        // Both requests show the same progress dialog, but only getCourse's onFinished dismisses
        // it.
        hasUserBuyCourse(course_id);
        getCourse();
    }


    private void initView() {
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mTitle = findViewById(com.github.jdsjlzx.R.id.title);
        //创建控制器
        mNiceVideoPlayer.setPlayerType(111);

        controller = new TxVideoPlayerController(this);
        mNiceVideoPlayer.setController(controller);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        dialog = DialogUtil.createDoubleAlertDialog(this, "提示", "该课程还未购买,无法观看!", "取消", "去购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        break;
                    case R.id.ok:
                        // The sign-up screen gets the course from getCourse, and this screen then
                        // finishes, so going back from sign-up does not return to it.
                        startActivity(new Intent(VideoCourseDetailsActivity.this, StuSignUpActivity.class).putExtra("Course", course));
                        finish();
                        break;
                }
                // Every button ends here, so cancel only closes the dialog.
                dialog.dismiss();
            }
        });
        webView = (RichEditor) findViewById(R.id.webViews);
        // With the view disabled and input off, the rich editor works as a read-only display for
        // the video description.
        webView.setEnabled(false);
        webView.setEditorFontSize(15);
        webView.setEditorFontColor(Color.parseColor("#333333"));
        webView.setHeading(6);
        webView.setInputEnabled(false);
    }


    private void hasUserBuyCourse(String courseId) {
        mProgress.show();
        service2.hasUserBuyCourse(courseId, new ServiceFinished<BooleanResult>(this) {
            @Override
            public void onSuccess(BooleanResult booleanResult) {
                super.onSuccess(booleanResult);
                if (booleanResult.isResults()) {
                    playPermission = 0;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The player is set up from onFinished rather than onSuccess. If onSuccess is
                // skipped, playPermission keeps its starting value of 1.
                setDate();
            }
        });
    }

    private void setDate() {
        //设置视频地址

        mNiceVideoPlayer.setUp(NetImageTools.getRealUrl(courseAP.getVideoUrl()), null, playPermission, new viewingPermissionCallback() {
            @Override
            public void noPermissin() {
                dialog.show();
            }

            @Override
            public void okPermissin() {
                addCourseVideoRecord(courseAP.getVideoUrl(), course_id);
            }
        });
        controller.setTitle(courseAP.getVideoName());
        mTitle.setText(courseAP.getVideoName());
        webView.setHtml(courseAP.getVideoMsg());
    }

    private void getCourse() {
        mProgress.show();
        RequestParams params = new RequestParams();
        params.put("id", course_id);
        service2.edufindCourse(params, new ServiceFinished<CourseResult>(this) {
            @Override
            public void onSuccess(CourseResult courseResult) {
                super.onSuccess(courseResult);
                course = courseResult.getResults();
                NetImageTools.getInstance().setImage(controller.imageView(), R.drawable.ic_user, NetImageTools.getRealUrl(course.getImg()));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    private void addCourseVideoRecord(String videoUrl, String courseId) {
        // Only the base onFinished runs, so the response to the record request is not used here.
        service2.addCourseVideoRecord(videoUrl, courseId, new ServiceFinished(this) {
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released whenever the activity stops, so playback does not go on after it
        // leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the player manager reports the back press as handled, the activity stays open;
        // otherwise the default back handling runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
