/*
 * Shows a full-screen filter dropdown under a header view and hands the chosen teacher level,
 * teaching years, gender, school and course type to a listener as a Bundle. initPopuptWindow
 * builds the popup once per activity through initView and initListener. On every call it then
 * restyles the header, applies the sel preselection and the reset flags, and shows the popup. Tag
 * clicks write the chosen values into static strings and isChoose. The confirm button packs those
 * strings, calls the listener and dismisses, and dismissal recolors the header from isChoose.
 * changeDate swaps in the school from StuMainAcitivity, and clear drops everything when the host
 * activity changes.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.student.main.StuMainAcitivity;
import com.student.main.StuMoreSchoolActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Filter dropdown held entirely in static fields, so one popup and one set of selections are
 * shared by every caller until clear() drops them.
 */
public class FilterpopupWindow {
    /**
     * Host activity; initPopuptWindow compares it with the caller to decide whether the cached
     * views belong to another activity.
     */
    private static Activity mActivity;
    /**
     * Built once per activity and reused, so selections survive between openings.
     */
    private static PopupWindow popupWindow;
    private static TagFlowLayout flowlayout_ZL;
    private static TagFlowLayout flowlayout_JN;
    private static TagFlowLayout flowlayout_gender;
    private static TagFlowLayout flowlayout_school;
    private static TagFlowLayout flowlayout_type;
    private static TagAdapter<String> ZlAdapter;
    private static TagAdapter<String> JnAdapter;
    private static TagAdapter<String> GenderAdapter;
    private static TagAdapter<String> SchoolAdapter;
    private static TagAdapter<String> TypeAdapter;
    private static Button reset;
    private static Button determine;
    /**
     * Header view that opened the popup; its text color and arrow show whether a filter is active.
     */
    private static TextView textViews;
    /**
     * The five values sent on confirm; an empty string means no restriction for that group.
     */
    private static String Gender_String = "";
    private static String JN_String = "";
    private static String ZL_String = "";
    private static String School_String = "";
    private static String Type_String = "";
    private static LinearLayout layoutBg;
    private static getDateListener getDateListeners;
    /**
     * Drives the header style: true gives orange text and arrow, false gives black.
     */
    private static boolean isChoose;
    /**
     * Backing list of SchoolAdapter, edited in place by Reset and changeDate and then redrawn with
     * notifyDataChanged. It holds one entry, so a school tag click always reports index 0.
     */
    private static ArrayList<String> School_list;//学校
    private static ArrayList<String> type_list;

    /**
     * Course type index to preselect on the next opening; 0 is the 不限 tag.
     */
    public static int sel;


    /**
     * The sel value last applied.
     */
    private static int pra;
    /**
     * When true, every opening ends with Reset.
     */
    public static boolean resets;







    /**
     * Opens the filter under view, which must be a TextView because it is cast and restyled as the
     * header. A different activity triggers clear, so views inflated for the old one are not
     * reused.
     */
    public static void initPopuptWindow(Activity act, View view, getDateListener getDateListener, boolean is) {
        if (act != mActivity) {
            clear();
        }
        mActivity = act;
        getDateListeners = getDateListener;
        textViews = (TextView) view;
        try {
            // Later calls skip this and reuse the views, so tag selections and strings persist.
            if (popupWindow == null) {
                LayoutInflater inflater = act.getLayoutInflater();
                View popup = inflater.inflate(
                        R.layout.stu_filter_layout, null);
                initView(popup);
                initListener();
                popupWindow = new EduPopupWindow(popup,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 控制popupwindow失去焦点后点击其他区域可消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }

            // Uses isChoose as the previous session left it, before it is recomputed below.
            if (isChoose) {
                textViews.setTextColor(act.getResources().getColor(R.color.stu_e18805));
                Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_orange_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textViews.setCompoundDrawables(null, null, drawable, null);
            } else {
                textViews.setTextColor(act.getResources().getColor(R.color.edu_333333));
                Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_black_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textViews.setCompoundDrawables(null, null, drawable, null);
            }

            // The dismiss listener is replaced on each call, so it captures the current act.
            popupWindow.showAsDropDown(view);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isChoose) {
                        textViews.setTextColor(act.getResources().getColor(R.color.stu_e18805));
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_orange_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViews.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        textViews.setTextColor(act.getResources().getColor(R.color.edu_333333));
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_black_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViews.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });
            // is = true resets every group before the sel preselection, so that preselection still
            // applies.
            if(is){
                Reset();
            }
            // Preselects course type tag sel when it differs from the value last applied. With sel
            // = 2 and pra = 0, tag 2 is selected and pra becomes 2, so reopening with sel = 2
            // leaves any manual selection alone. Type_String is updated to match the selection.
            if (sel!=pra){
                TypeAdapter.setSelectedList(new HashSet<Integer>());
                TypeAdapter.setSelectedList(new int[]{sel});
                Type_String = sel == 0 ? "" : (sel - 1) + "";
                pra=sel;
            }
            // isChoose is set here from pra alone, overriding whatever the tag listeners left: any
            // nonzero applied course type marks the filter active.
            if (pra!=0){
                isChoose = true;
            }else {
                isChoose = false;
            }
            // Runs after the preselection and clears it as well, leaving every group on 不限 and
            // isChoose false.
            if(resets){
                Reset();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List order matters. initListener maps tag positions back to values, so index 0 of every
     * group is the 不限 entry meaning no filter.
     */
    private static void initView(View view) {
        layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);

        flowlayout_ZL = (TagFlowLayout) view.findViewById(R.id.flowlayout_ZL);
        flowlayout_JN = (TagFlowLayout) view.findViewById(R.id.flowlayout_JN);
        flowlayout_gender = (TagFlowLayout) view.findViewById(R.id.flowlayout_gender);
        flowlayout_school = (TagFlowLayout) view.findViewById(R.id.flowlayout_school);
        flowlayout_type = (TagFlowLayout) view.findViewById(R.id.flowlayout_type);

        reset = (Button) view.findViewById(R.id.reset);
        determine = (Button) view.findViewById(R.id.determine);

        final ArrayList<String> levelList = new ArrayList<>();
        levelList.add("不限");
        levelList.add("大专");
        levelList.add("本科");
        levelList.add("研究生");
        levelList.add("硕士");
        levelList.add("博士");
        final ArrayList<String> yearList = new ArrayList<>();
        yearList.add("不限");
        yearList.add("1-5年");
        yearList.add("5-10年");
        yearList.add("10年以上");
        final ArrayList<String> genderList = new ArrayList<>();
        genderList.add("不限");
        genderList.add("男");
        genderList.add("女");
        type_list = new ArrayList<>();
        type_list.add("不限");
        type_list.add("老师上门");
        type_list.add("学生上门");
        type_list.add("视频课程");

        // The school group holds a single tag: StuMainAcitivity.school, or 不限 if that is empty.
        School_list = new ArrayList<>();
        if(!TextUtils.isEmpty(StuMainAcitivity.school)){
            School_list.add(StuMainAcitivity.school);
        }else{
            School_list.add("不限");
        }


        // The five adapters differ only in their lists; each tag is a fresh TextView from
        // getTextVeiw.
        ZlAdapter = new TagAdapter<String>(levelList) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_ZL.setAdapter(ZlAdapter);

        JnAdapter = new TagAdapter<String>(yearList) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_JN.setAdapter(JnAdapter);

        GenderAdapter = new TagAdapter<String>(genderList) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_gender.setAdapter(GenderAdapter);

        SchoolAdapter = new TagAdapter<String>(School_list) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_school.setAdapter(SchoolAdapter);

        TypeAdapter = new TagAdapter<String>(type_list) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_type.setAdapter(TypeAdapter);
        // Starts every group on index 0, so the popup opens with no filter selected, matching the
        // empty strings.
        ZlAdapter.setSelectedList(new int[]{0});
        JnAdapter.setSelectedList(new int[]{0});
        GenderAdapter.setSelectedList(new int[]{0});
        SchoolAdapter.setSelectedList(new int[]{0});
        TypeAdapter.setSelectedList(new int[]{0});
    }

    /**
     * Wires the tag groups to the value strings and wires the two buttons; it is called once,
     * right after initView, whose fields it uses.
     */
    private static void initListener() {
        // Tapping layoutBg dismisses without calling the listener; the strings keep whatever was
        // picked.
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        flowlayout_ZL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // getSelectedList is read after the click, so a tag missing from it was just
                // deselected and the group falls back to no filter. Level sends the label itself,
                // e.g. position 2 sends 本科.
                if (flowlayout_ZL.getSelectedList().contains(position)) {
                    if (position == 0) {
                        ZL_String = "";
                    } else if (position == 1) {
                        ZL_String = "大专";
                    } else if (position == 2) {
                        ZL_String = "本科";
                    } else if (position == 3) {
                        ZL_String = "研究生";
                    } else if (position == 4) {
                        ZL_String = "硕士";
                    } else if (position == 5) {
                        ZL_String = "博士";
                    }
                } else {
                    ZL_String = "";
                }
                // isChoose follows only the group clicked last, so deselecting here greys the
                // header even if another group still holds a choice.
                if (TextUtils.isEmpty(ZL_String)) {
                    isChoose = false;
                } else {
                    isChoose = true;
                }
                return true;
            }
        });

        flowlayout_JN.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Teaching years send the position as text: position 2, 5-10年, sends "2".
                if (flowlayout_JN.getSelectedList().contains(position)) {
                    if (position == 0) {
                        JN_String = "";
                    } else {
                        JN_String = position + "";
                    }
                } else {
                    JN_String = "";
                }
                if (TextUtils.isEmpty(JN_String)) {
                    isChoose = false;
                } else {
                    isChoose = true;
                }
                return true;
            }
        });

        flowlayout_gender.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Gender sends the position minus one: 男 at position 1 sends "0" and 女 sends "1".
                if (flowlayout_gender.getSelectedList().contains(position)) {
                    if (position == 0) {
                        Gender_String = "";
                    } else {
                        Gender_String = (position-1) + "";
                    }
                } else {
                    Gender_String = "";
                }
                if (TextUtils.isEmpty(Gender_String)) {
                    isChoose = false;
                } else {
                    isChoose = true;
                }
                return true;
            }
        });

        flowlayout_school.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The school is picked in StuMoreSchoolActivity. The tag reports only the one
                // entry now in School_list, with 不限 mapped to an empty value.
                mActivity.startActivity(new Intent(mActivity, StuMoreSchoolActivity.class));
                if (School_list.get(position).equals("不限")) {
                    School_String = "";
                } else {
                    School_String = School_list.get(position);
                }
                if (TextUtils.isEmpty(School_String)) {
                    isChoose = false;
                } else {
                    isChoose = true;
                }
                return true;

            }
        });
        flowlayout_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Course type also sends the position minus one, e.g. 视频课程 at position 3 sends
                // "2". This is the same encoding initPopuptWindow derives from sel.
                if (flowlayout_type.getSelectedList().contains(position)) {
                    if (position == 0) {
                        Type_String = "";
                    } else {
                        Type_String = (position-1) + "";
                    }
                } else {
                    Type_String = "";
                }
                if (TextUtils.isEmpty(Type_String)) {
                    isChoose = false;
                } else {
                    isChoose = true;
                }
                return true;
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reset();

            }
        });

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the five current values under the Type keys and hands them to the listener
                // before dismissing; the dismissal then runs onDismiss, which restyles the header.
                Bundle bundle = new Bundle();
                bundle.putString(Type.TEACHERTYPE, ZL_String);
                bundle.putString(Type.TEACHAGE, JN_String);
                bundle.putString(Type.TEACHERGENDER, Gender_String);
                bundle.putString(Type.SCHOOLTYPE, School_String);
                bundle.putString(Type.COURSETYPE, Type_String);
                getDateListeners.getMessage(bundle);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Returns every group to index 0 and empties all values. The school list is rebuilt as the
     * single 不限 tag and redrawn, so a school set by changeDate is dropped. pra is left unchanged,
     * so the next opening with the same sel does not reselect that course type.
     */
    private static void Reset() {
        ZlAdapter.setSelectedList(new int[]{0});
        JnAdapter.setSelectedList(new int[]{0});
        GenderAdapter.setSelectedList(new int[]{0});
        SchoolAdapter.setSelectedList(new int[]{0});
        TypeAdapter.setSelectedList(new int[]{0});
        School_list.clear();
        School_list.add("不限");
        SchoolAdapter.notifyDataChanged();
        Gender_String = "";
        JN_String = "";
        ZL_String = "";
        School_String = "";
        Type_String = "";
        isChoose = false;
    }

    /**
     * Inflates one tag one fifth of the screen wide, e.g. 216 px on a 1080 px display.
     * flowlayout_ZL only supplies layout params because attachToRoot is false. Needs mActivity to
     * be set, so tags cannot be built after clear.
     */
    private static TextView getTextVeiw() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.stu_filter_item_layout, flowlayout_ZL, false);
        tv.setWidth(outMetrics.widthPixels / 5);
        return tv;
    }

    /**
     * Copies StuMainAcitivity.school into the single school tag and into School_String, with 不限
     * meaning no filter. The null checks skip the update when the popup was never built or has
     * been cleared. The work is posted to the UI thread, so callers on other threads can use it.
     */
    public static void changeDate() {
        if (SchoolAdapter != null && School_list != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    School_list.clear();
                    School_list.add(StuMainAcitivity.school);
                    if (StuMainAcitivity.school.equals("不限")) {
                        School_String = "";
                    } else {
                        School_String = StuMainAcitivity.school;
                    }
                    SchoolAdapter.notifyDataChanged();
                    if(TextUtils.isEmpty(School_String)){
                        isChoose = false;
                    }else{
                        isChoose = true;
                    }
                }
            });
        }
    }

    /**
     * Drops the window, its views, the activity and the choices, so the next initPopuptWindow
     * rebuilds the adapters from scratch and sends what they show.
     */
    public static void clear() {
        popupWindow = null;
        mActivity = null;
        textViews = null;
        getDateListeners = null;
        layoutBg = null;
        reset = determine = null;
        flowlayout_ZL = flowlayout_JN = flowlayout_gender = flowlayout_school = flowlayout_type = null;
        ZlAdapter = JnAdapter = GenderAdapter = SchoolAdapter = TypeAdapter = null;
        Gender_String = JN_String = ZL_String = School_String = Type_String = "";
        isChoose = false;
    }

    /**
     * Receives the Bundle of filter values when the confirm button is pressed.
     */
    public interface getDateListener {
        void getMessage(Bundle bundle);
    }
}
