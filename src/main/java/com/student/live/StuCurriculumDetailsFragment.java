/*
 * Renders the detail header of a course: the teacher's profile, a price summary, the class size or
 * teaching area, the distance from the current user, and an HTML description in a read-only
 * RichEditor. initView builds all of these in a header view on top of an LRecyclerView whose
 * single placeholder row, with refresh and paging turned off, makes the list serve only as a
 * scrolling container. The header stays empty until a Course arrives on the EventBus under tag
 * "result". onRecieve then fills the header and records the course id and teacher that the three
 * click listeners use. For teach type 3 it also swaps in PinBanHeadFragment and posts the same
 * course again under tag "result3".
 */
package com.student.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.utils.DistanceUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.CircleImageView;
import com.student.UserDate;
import com.student.bean.Course;
import com.student.live.adapter.TestAdapter;
import com.student.main.StuReservationCourseActivity;
import com.student.main.StuTeacherHomePageActivity;
import com.student.pingban.PinBanHeadFragment;
import com.student.view.RichEditor;
import com.student.view.Utils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StuCurriculumDetailsFragment extends BaseFragment {
    private LRecyclerView lRecyclerView;
    private TestAdapter testAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<String> list;
    private View view;
    private TextView name,type,title,stuNo,fansNo,haoPing,curriculum,collection,class_message,total_money,address,tvDistance;
    private CircleImageView head;
    private View address_layout,layout_view;
    private String Course_id;
    private User user;
    private TextView details,address_text;
    private RichEditor webView;
private View  xuxian;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens only when the view is first inflated, so later calls that reuse the
        // kept view neither register again nor rebuild it; onDestroy removes the registration.
        if (view == null) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.stu_live_details_fragment1, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        lRecyclerView=view.findViewById(R.id.lrecyclerView);
        list=new ArrayList<>();
        // The list holds a single empty entry, and with refresh and load-more switched off below,
        // nothing adds to it.
        list.add("");
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        testAdapter=new TestAdapter(getActivity(),R.layout.edu_curriculum_test_layout,list);
        lRecyclerViewAdapter=new LRecyclerViewAdapter(testAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);

        // Every widget looked up below comes from this header, not from the fragment's own layout.
        View headView=LayoutInflater.from(getActivity()).inflate(R.layout.stu_curriculum_head,null,false);
        lRecyclerViewAdapter.addHeaderView(headView);


        name=headView.findViewById(R.id.name);
        type=headView.findViewById(R.id.type);
        // This id is taken from the list library's R class, not the app's.
        title=headView.findViewById(com.github.jdsjlzx.R.id.title);
        head=headView.findViewById(R.id.head);
        xuxian=headView.findViewById(R.id.xuxian);
        xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        stuNo=headView.findViewById(R.id.stu_No);
        fansNo=headView.findViewById(R.id.fans_No);
        haoPing=headView.findViewById(R.id.haoPing);
        curriculum=headView.findViewById(R.id.curriculum);
        details=headView.findViewById(R.id.details);
        collection=headView.findViewById(R.id.collection);
        class_message=headView.findViewById(R.id.class_message);
        total_money=headView.findViewById(R.id.total_money);
        address=headView.findViewById(R.id.address);
        tvDistance=headView.findViewById(R.id.tvDistance);
        address_layout=headView.findViewById(R.id.address_layout);
        layout_view=headView.findViewById(R.id.layout);
        address_text=headView.findViewById(R.id.address_text);

        webView=headView.findViewById(R.id.webViews);
        // Editing is turned off through both setEnabled and setInputEnabled, so the description is
        // for display only.
        webView.setEnabled(false);
        webView.setEditorFontSize(15);
        webView.setEditorFontColor(Color.parseColor("#333333"));
        webView.setHeading(6);
        webView.setInputEnabled(false);



        // details and curriculum pass the teacher User from the last event, and collection passes
        // the course id; before any event arrives, both of these values are null.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StuTeacherHomePageActivity.class).putExtra("user",user));
            }
        });
        curriculum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StuReservationCourseActivity.class).putExtra("user",user));
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CollectionListActivity.class).putExtra("Course_id",
                        Course_id));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscriber(tag = "result")
    public void onRecieve(Course results) {
        // Both fields are read later by the click listeners in initView and by the profile block
        // at the end of this method.
        Course_id=results.getId();
        user=results.getUser();
        if (results.getCourseSubject() != null) type.setText(results.getCourseSubject().getName());
        title.setText(results.getName());

        // A and B are the character lengths of the price and the old price as Java prints them,
        // e.g. a price printed as 120 gives A = 3. They locate the numbers inside the summary
        // strings built below.
        int A= ("" +results.getPrice()).length();
        int B= ("" +results.getOldPrice()).length();
        // Per-lesson pricing with a known lesson count, where the grand total is lessons times
        // unit price. In this text the currency sign sits at index 3 and the price ends at 4+A,
        // and the second range runs from the original-price label at A+8 to the end of the old
        // price at A+B+11. With A = 3 and B = 3 the ranges are 3 to 7 and 11 to 17.
        if(results.getBuyType() ==0&& results.getTotal()>0){
            String mMoney="平台价￥"+results.getPrice()+"元/课时原价￥"+results.getOldPrice()+"元/课时 共"
                    +results.getTotal()+"节,总计"+results.getTotal()*results.getPrice()+"元";
            total_money.setText(Utils.setSpan2(Utils.setSpan1(mMoney,3,4+A, 48,"#ff7452"),A+4+4,B+A+4+6+1));
        }else {
            String mMoney="总价￥"+results.getPrice()+"元原价￥"+results.getOldPrice()+"元 共"
                    +results.getTotal()+"节,总计"+results.getPrice()+"元";
            total_money.setText(Utils.setSpan2(Utils.setSpan1(mMoney,2,3+A, 48,"#ff7452"),A+3+1,B+A+3+4));
        }
        // Teach type 2 overwrites the text just set with a shorter total, which adds the lesson
        // count only when getTotal is non-zero; here the range 3 to 3+A covers only the price
        // digits.
        if (results.getTeachType() == 2){
            if (results.getTotal() == 0){
                String mTotal="总价￥"+results.getPrice()+"元";
                total_money.setText(Utils.setSpan1(mTotal,3,3+A, 48,"#ff7452"));
            }else {
                String mTotal="总价￥"+results.getPrice()+"元/共"+results.getTotal()+"节";
                total_money.setText(Utils.setSpan1(mTotal,3,3+A, 48,"#ff7452"));
            }
        }

       // Type 2 hides both the class size and the address, type 0 shows the teaching area without
       // a class size, and every other type shows the address and the enrolment counts.
       if(results.getTeachType() == 2){
           class_message.setVisibility(View.GONE);
           address_layout.setVisibility(View.GONE);
       }else if (results.getTeachType() == 0){
           class_message.setVisibility(View.GONE);
           address_layout.setVisibility(View.VISIBLE);
           address_text.setText("授课区域");
           address.setText(results.getAddress());
       }else {
           address.setText(results.getAddress());
           // Objects.equals treats two nulls as equal, so a course with neither count set is shown
           // as full.
           if (java.util.Objects.equals(results.getStudentNumMax(), results.getStudentNumNow())){
               class_message.setText("班级人数"+results.getStudentNumMax()+"人,已报名"+results.getStudentNumNow()+"人,名额已满");
               class_message.setTextColor(getResources().getColor(R.color._ff0014));
           }else {
               class_message.setText("班级人数"+results.getStudentNumMax()+"人,已报名"+results.getStudentNumNow()+"人");
               class_message.setTextColor(getResources().getColor(R.color.edu_666666));
           }
       }

        collection.setText(results.getCollectNum()+"位学生收藏此课程");
        // Distance is shown only when the course has lang and lat strings that are non-null and
        // not "0".
        if (results.getLang() != null && !results.getLang().equals("0") && results.getLat() != null && !results.getLat().equals("0")){
            tvDistance.setVisibility(View.VISIBLE);
            User currentUser = UserDate.getUserDate(getActivity()).getUser();
            final TextView  distanceText = tvDistance;
            // The calculation runs later on the UI thread through post. Any parse failure,
            // including missing coordinates on the current user, hides the distance view instead
            // of propagating.
            tvDistance.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        double distance = DistanceUtil.getDistance(Double.parseDouble(currentUser.getLat()),
                                Double.parseDouble(currentUser.getLang()), Double.parseDouble(results.getLat()),
                                Double.parseDouble(results.getLang()));
                        distanceText.setText(DistanceUtil.friendlyDistance(distance));
                    }catch (Exception e){
                        tvDistance.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }else {
            tvDistance.setVisibility(View.INVISIBLE);
        }

        webView.loadDataWithBaseURL(null, Utils.getNewContent(results.getMsg()), "text/html", "utf-8", null);


        // This expects the course to carry a teacher User, which was stored in user at the start
        // of this method.
        NetImageTools.getInstance().setImage(head, R.drawable.ic_user, NetImageTools.getRealUrl(user.getHeadImg()));
        name.setText(results.getUser().getNickname());
        stuNo.setText(user.getLikedCount()+"");
        fansNo.setText(user.getFansCount()+"");
        haoPing.setText(user.getConsultNum()+"");
        if (results.getTeachType() == 3){
            layout_view.setVisibility(View.GONE);
            // The pinban header replaces whatever frame_layout holds, and layout_view is hidden in
            // its place.
            getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, new PinBanHeadFragment()).commit();
            // The course is posted again under "result3" 500 ms later, so only subscribers
            // registered by then receive it; all other teach types show layout_view again.
            layout_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(results, "result3");
                }
            },500);
        }else {
            layout_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made when the view is first inflated.
        EventBus.getDefault().unregister(this);
    }

}
