/*
 * Shows a full-screen two-column subject picker: it loads top-level subjects into the left list,
 * tapping a left item fetches that subject's children into the right list, and tapping a right
 * item hands the child's name to the registered CallBack and closes the dialog. Each network
 * result is written into the list a column is built on, followed by a notify call. initView must
 * run before getDate, because it creates the lists and adapters the first response fills.
 */
package com.student.dialogs;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.student.bean.Subject;
import com.student.bean.SubjectResult;
import com.student.main.adapter.SearchChildAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class MainSearchChildDialog extends DialogFragment {
    private RecyclerView recyclerView1,recyclerView2;
    private SearchChildAdapter adapter,adapter2;
    private ArrayList<Subject> list,list2;
    /**
     * Must be set before a right-list item is tapped, since that click handler calls it without a
     * null check.
     */
    private CallBack callBack;
    private AppService service;
    private int i=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }
    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.main_search_child_layout, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(com.uuzuche.lib_zxing.R.color.transparent);
        window.getDecorView().setPadding(0,0,0,0);
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        //指定dialog的高
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initView(view);
        // The service is fetched before getDate, which uses it straight away.
        service = AppService.getInstance(getActivity());
        getDate();
        return view;
    }

    private void initView(View view) {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //得到屏幕的宽度
        int width = metrics.widthPixels;
        //得到屏幕的高度
        int height = metrics.heightPixels;
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        recyclerView1= (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView2= (RecyclerView) view.findViewById(R.id.recyclerView2);
        // The left list takes a third of the screen width and the right list two thirds minus 200
        // px, both at full screen height; on a 1080 px wide screen that is 360 px and 1080/3*2-200
        // = 520 px.
        recyclerView1.setLayoutParams(new LinearLayout.LayoutParams(width/3,height));
        recyclerView2.setLayoutParams(new LinearLayout.LayoutParams(width/3*2-200,height));
        list=new ArrayList<>();
        list2=new ArrayList<>();
        adapter=new SearchChildAdapter(getContext(),R.layout.main_search_list_item,list);
        adapter2=new SearchChildAdapter(getContext(),R.layout.main_search_list_item2,list2);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
        adapter.setOnItemClickListener(new SearchChildAdapter.OnItemClickListener() {
            @Override
            public void onclicks(TextView tv ,final int position) {
                // The reveal runs only while the right list is GONE: the left list slides 100 px
                // left over 100 ms and the right list fades in over one second; later taps go
                // straight to the fetch.
                if(recyclerView2.getVisibility()==View.GONE){
                    ObjectAnimator.ofFloat(recyclerView1, "translationX", 0, -100).setDuration(100).start();
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    recyclerView2.startAnimation(animationSet);
                    recyclerView2.setVisibility(View.VISIBLE);
                }

                // The clicked subject's id becomes the parent id of the level-2 request.
                getDate2(list.get(position).getId());
            }
        });
        adapter2.setOnItemClickListener(new SearchChildAdapter.OnItemClickListener() {
            @Override
            public void onclicks(TextView tv, int position) {
                // The child subject's name, not its id, is what the callback receives.
                callBack.onClick(list2.get(position).getName());
                getDialog().dismiss();
            }
        });
    }

    /**
     * Requests level-1 subjects under parent id 1 and appends them to the left list, which
     * initView has just created empty.
     */
    private void getDate() {
        RequestParams params = new RequestParams();
        params.put("level", "1");
        params.put("pid", "1");
        service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(getActivity()) {
            @Override
            public void onSuccess(SubjectResult response) {
                super.onSuccess(response);
                list.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * The right list is cleared before new results are added, so each left tap replaces the right
     * column instead of adding to it.
     */
    private void getDate2(String id) {
        RequestParams params = new RequestParams();
        params.put("level", "2");
        params.put("pid", id);
        service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(getActivity()) {
            @Override
            public void onSuccess(SubjectResult response) {
                super.onSuccess(response);
                list2.clear();
                list2.addAll(response.getResults());
                adapter2.notifyDataSetChanged();
            }
        });
    }
    public interface CallBack{
        void onClick( String id);
    }
}
