/*
 * Shows a read-only snapshot of a course parsed from the JSON string in the "course" extra. The
 * header shows the teaching-type label, start date, lesson count and image, and two tabs hold
 * fragments for details and arrangement. initView must run before setValue, because setValue
 * writes into the views that initView looks up. The course reaches the two tab fragments only
 * through two EventBus posts tagged "result" and "result2", sent 200 ms after the header is
 * filled.
 */
package com.student.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.NetImageTools;
import com.student.bean.Course;
import com.student.bean.CourseBackup;
import com.student.live.adapter.MyFragmentAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class OrderSnapshotActivity extends Base {
    public CourseBackup  result ;
    private String courseString ;
    private Course  course ;
    private TabLayout tabLayout ;
    private ViewPager  viewpager ;
    private AlertDialog mProgress ;
    private MyFragmentAdapter adapter ;
    private ArrayList<Fragment>  list ;
    public String courseOrderId ;
    private TextView textveiw1 ;//授课方式
    private TextView  textview2 ;//日期
    private Button button;  //直播按钮
    private ImageView image ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_live_list_datails_layout);
        setActionBarTitle("课程详情");
        initView() ;
        courseString = getIntent().getStringExtra("course");
        course = Jsoner.parseObjectAgency(courseString,Course.class);
        setValue(course);
    }
   private  void initView(){
      textveiw1 = (TextView) findViewById(R.id.textveiw1);
      textview2 = (TextView) findViewById(R.id.textview2);
      tabLayout = (TabLayout)findViewById(R.id.tabLayout);
      viewpager = (ViewPager)findViewById(R.id.viewpager);
      button = (Button) findViewById(com.google.android.gms.R.id.button);
      image = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
      list = new ArrayList<>();
      list.add(new SnapshotCurriculumDetailsFragment()) ; // 课程详情
      list.add(new SnapshotCourseArrangementFragment()) ;  // 课程安排
      adapter = new MyFragmentAdapter(getSupportFragmentManager(),list);
      viewpager.setAdapter(adapter);
      viewpager.setCurrentItem(0);
      // ViewPager raises limits below 1 to 1, so with two pages both fragments are kept once they
      // have been created.
      viewpager.setOffscreenPageLimit(0);
      tabLayout.setupWithViewPager(viewpager);
      tabLayout.getTabAt(0).setText("课程详情");
      tabLayout.getTabAt(1).setText("课程安排");
      mProgress = new ProgressDialog(this);
      mProgress .setMessage("请等待...");
      // A snapshot offers no bottom actions, so that area of the layout is hidden.
      findViewById(R.id.layout_bottom).setVisibility(View.GONE);

  }
    private  void  setValue(final Course  results){
        // teachType picks the header. 2 shows the play button and hides the date line; 0, 1 and 3
        // set a label and background and hide the button; any other value leaves the views as
        // inflated.
        if(results.getTeachType() == 2){  // 视频课程 显示按钮
            button.setVisibility(View.VISIBLE);
            textveiw1.setText("视频课程");
            textview2.setVisibility(View.GONE);
        } else if(results.getTeachType() == 0){ // 老师上门
            textveiw1.setText("老师上门");
            button.setVisibility(View.GONE);
            textveiw1.setBackgroundResource(R.drawable.teacher_come_background);
        }else if(results.getTeachType() == 1){
            textveiw1.setText("学生上门");
            textveiw1.setBackgroundResource(R.drawable.student_come_background);
            button.setVisibility(View.GONE);
        }else if(results.getTeachType() == 3){
            textveiw1.setText("拼班课"); textveiw1.setBackgroundResource(R.drawable.student_come_background);
            button.setVisibility(View.GONE);
        }
        // The date line depends on addPlans being non-empty but is built from begindate and total,
        // and the formatted stamp keeps only its first 10 characters; for example, total 12 gives
        // that date, then 开课, then 共12节.
        if(TextUtils.isEmpty(results.getAddPlans())){
            textview2.setVisibility(View.GONE) ;
        }else {
            textview2.setText(DateUtil.stampToDate(results.getBegindate() + "").substring(0, 10) + "开课" + "  共" + results.getTotal() + "节");
        }
        NetImageTools.getInstance().setImage(image, R.drawable.ic_user, NetImageTools.getRealUrl(results.getImg()));

        // The 200 ms delay gives the pager time to create its fragments; a plain post reaches only
        // subscribers registered at that moment.
        textview2.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(results,"result");
                EventBus.getDefault().post(results,"result2");
            }
        },200);

    }
}
