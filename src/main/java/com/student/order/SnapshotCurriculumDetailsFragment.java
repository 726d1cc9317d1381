/*
 * Shows a read-only snapshot of a course's details in a list whose header holds the course
 * summary. onCreateView registers the fragment with EventBus and inflates the layout once, reusing
 * the cached view on later calls. initView looks up the header views, and all content arrives
 * later through onRecieve, called for Course events posted with the tag "result". onRecieve fills
 * the subject, title, price line, address area and rich-text description. When the course has
 * coordinates, it also shows the distance from the signed-in user. The fragment unregisters from
 * EventBus in onDestroy.
 */
package com.student.order;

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
import com.student.CircleImageView;
import com.student.UserDate;
import com.student.bean.Course;
import com.student.live.adapter.TestAdapter;
import com.student.view.RichEditor;
import com.student.view.Utils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SnapshotCurriculumDetailsFragment extends BaseFragment {

    private TextView type, title, name,collection,address,address_text;
    private TestAdapter testAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView lRecyclerView;
    private CircleImageView head;
    private ArrayList<String> list;
    private View view;
    private View xuxian;
    private RichEditor webView;
    private TextView class_message;
    private TextView total_money,tvDistance;
    private View address_layout;
    private String Course_id;
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration has to be in place before a "result" event is posted, or onRecieve will not
        // receive it.
        EventBus.getDefault().register(this);
        if (view == null) {
            view = inflater.inflate(R.layout.stu_live_details_fragment1, container, false);
            initView(view);
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before being returned for reuse.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        lRecyclerView = view.findViewById(R.id.lrecyclerView);
        // A single empty string gives the adapter exactly one item below the header.
        list = new ArrayList<>();
        list.add("");
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        testAdapter = new TestAdapter(getActivity(), R.layout.edu_curriculum_test_layout, list);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(testAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false);//设置下拉刷新是否可用
        lRecyclerView.setLoadMoreEnabled(false);//设置上拉刷新是否可用

        // The course summary is a header of the LRecyclerViewAdapter, so its views are found in
        // head_view, not in the fragment layout.
        View head_view = LayoutInflater.from(getActivity()).inflate(R.layout.stu_curriculum_head, null, false);
        lRecyclerViewAdapter.addHeaderView(head_view);
        name = head_view.findViewById(R.id.name);
        type = head_view.findViewById(R.id.type);
        title = head_view.findViewById(R.id.title);
        head = head_view.findViewById(R.id.head);
        xuxian = head_view.findViewById(R.id.xuxian);
        // Renders this view with a software layer rather than hardware acceleration.
        xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        collection = head_view.findViewById(R.id.collection);
        class_message = head_view.findViewById(R.id.class_message);
        total_money = head_view.findViewById(R.id.total_money);
        address = head_view.findViewById(R.id.address);
        tvDistance = head_view.findViewById(R.id.tvDistance);
        address_layout = head_view.findViewById(R.id.address_layout);
        address_text = head_view.findViewById(R.id.address_text);
        webView = head_view.findViewById(R.id.webViews);

        //禁止富文本框编辑
        webView.setEnabled(false);
        webView.setEditorFontSize(15);
        webView.setEditorFontColor(Color.parseColor("#333333"));
        webView.setHeading(6);
        // The teacher block and the collection view are hidden for every course shown here.
        head_view.findViewById(R.id.teacher_message).setVisibility(View.GONE);
        collection.setVisibility(View.GONE);
    }

    @Subscriber(tag = "result")
    public void onRecieve(Course results) {
        Course_id = results.getId();
        user = results.getUser();
        type.setText(results.getCourseSubject().getName());
        title.setText(results.getName());
        // a and b are the character counts of price and old price as text; every span offset below
        // is built from them.
        int a = (results.getPrice() + "").length();
        int b = (results.getOldPrice() + "").length();

        // Per-hour courses with a positive total show the per-hour line and a total of total times
        // price. E.g. price 100 (a=3) and old 120 (b=3): the first span runs 3 to 7, covering ￥
        // and 100. The second runs 11 to 17, from the old-price label to its last digit.
        if (results.getBuyType() == 0&&results.getTotal()>0) {
            String s = "平台价￥" + results.getPrice() + "元/课时原价￥" + results.getOldPrice() + "元 共" + results.getTotal() + "节,总计" + (results.getTotal() * results.getPrice()) + "元";
            total_money.setText(Utils.setSpan2(Utils.setSpan1(s, 3, 4 + a, 48, "#ff7452"), a + 8, 10 + a + b + 1));
        } else {
            String s = "总价￥" + results.getPrice() + "元原价￥" + results.getOldPrice() + "元 共" + results.getTotal() + "节,总计" + results.getPrice() + "元";
            total_money.setText(Utils.setSpan2(Utils.setSpan1(s, 2, 3 + a, 48, "#ff7452"), a + 4, 7 + a + b));

        }
        // teachType 2 replaces the text set above. With no total, span 3 to 4+a covers the price
        // digits and the following 元 (3 to 7 for "100"). Otherwise 3 to 3+a covers the digits
        // only.
        if(results.getTeachType()==2){
            if(results.getTotal()==0){
                String s = "总价￥" + results.getPrice() + "元";
                total_money.setText(Utils.setSpan1(s, 3, 4 + a, 48, "#ff7452"));
            }else{
                String s = "总价￥" + results.getPrice() + "元/共"+results.getTotal()+"节";
                total_money.setText(Utils.setSpan1(s, 3, 3 + a, 48, "#ff7452"));
            }
        }
        // teachType 2 hides the address area, and 0 shows it labelled as a teaching region. Any
        // other value keeps the area's current visibility and only sets the address.
        if (results.getTeachType() == 2) {
            class_message.setVisibility(View.GONE);
            address_layout.setVisibility(View.GONE);
        } else if (results.getTeachType() == 0) {
            class_message.setVisibility(View.GONE);
            address_layout.setVisibility(View.VISIBLE);
            address_text.setText("授课区域");
            address.setText(results.getAddress());
        } else {
            address.setText(results.getAddress());
            class_message.setVisibility(View.GONE);
        }

        // The description HTML passes through Utils.getNewContent before loading, with a null base
        // URL.
        webView.loadDataWithBaseURL(null, Utils.getNewContent(results.getMsg()), "text/html", "utf-8", null);

        address.setText(results.getAddress());
        // A missing or "0" course latitude or longitude hides the distance with INVISIBLE, which
        // keeps its layout space.
        if (results.getLang() == null || results.getLang().equals("0") || results.getLat() == null || results.getLat().equals("0")) {

            tvDistance.setVisibility(View.INVISIBLE);
        } else {
            tvDistance.setVisibility(View.VISIBLE);
            // This local user shadows the field and is the signed-in user from UserDate, so the
            // distance runs from that user to the course, not to the course's own user.
            User user = UserDate.getUserDate(getActivity()).getUser();
            tvDistance.post(new Runnable() {
                @Override
                public void run() {

                    // Any parse or distance failure, such as an unset user coordinate, is caught
                    // and leaves tvDistance with its previous text.
                    try {
                        double distance = DistanceUtil.getDistance(Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()), Double.parseDouble(results.getLat()), Double.parseDouble(results.getLang()));
                        tvDistance.setText(DistanceUtil.friendlyDistance(distance));
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
