/*
 * Shows a user list with pull-to-refresh and load-more turned off, and an empty list this class
 * never adds to. The host's getMessage is only logged, for pos 0 only, and changes neither the
 * query nor the list.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.interfaces.fragmentCallback;
import com.student.personal.adapter.GuanZhuAdapter;
import com.student.popupwindows.Type;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuSearchTeacherFragment extends BaseFragment implements fragmentCallback {
    private View view;
    private LRecyclerView lrecyclerView;
    private GuanZhuAdapter guanZhuAdapter;
    private ArrayList<User> list;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    String TAG="log";
    private AlertDialog mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and listeners are set up only once; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.stu_follow_fragment, container, false);
            initView(view);
            initListener();
        } else {
            // Android refuses to add a view that already has a parent, so a reused view is
            // detached from its earlier container first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void initView(View view) {

        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        list = new ArrayList<>();
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lrecyclerView.addItemDecoration(divider);

        guanZhuAdapter = new GuanZhuAdapter(getActivity(), R.layout.stu_gz_teacher_item, list);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(guanZhuAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The field is replaced by the returned instance, and the two switches below then act on
        // that instance.
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);
        // With both turned off, the list neither pages nor refreshes, so its contents stay as set
        // at creation.
        lrecyclerView.setLoadMoreEnabled(false);
        lrecyclerView.setPullRefreshEnabled(false);
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");

    }

    private void initListener() {

        //item的点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Starts the teacher home page with no extras, the same for every row.
                startActivity(new Intent(getActivity(), StuTeacherHomePageActivity.class));
            }
        });

    }

    @Override
    public void getMessage(int pos, Bundle bundle) {
     // Any pos other than 0 is ignored.
     if (pos==0){
         //从选科来的
         Bundle data =bundle.getBundle(Type.POPSUBJECTTYPE);
         if (data != null) {
             //学科
             Log.w(TAG, "getMessage:StuSearchTeacherFragment subject--> " + data.getString(Type.SUBJECTTYPE));
         }
         Bundle data2 = bundle.getBundle(Type.POPAREATYPE);
         if (data2 != null) {
             //地域类型
             Log.w(TAG, "getMessage:StuSearchTeacherFragment area-->" + data2.getString(Type.AREATYPE));
         }
         Bundle data3 = bundle.getBundle(Type.POPFILTERTYPE);
         if (data3!=null){
             // Only the type, teaching age and gender of the filter bundle are logged; other keys
             // in it are not read.
             Log.w(TAG, "getMessage:StuSearchTeacherFragment filter-->" + data3.getString(Type.TEACHERTYPE));
             Log.w(TAG, "getMessage:StuSearchTeacherFragment filter-->" + data3.getString(Type.TEACHAGE));
             Log.w(TAG, "getMessage:StuSearchTeacherFragment filter-->" + data3.getString(Type.TEACHERGENDER));
         }

     }
    }


}
