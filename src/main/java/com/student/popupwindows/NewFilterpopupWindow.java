/*
 * Shows a full-screen filter panel below a tab view with five single-choice tag groups: education
 * level, teaching years, gender, school and course type. The panel reports the choices to the
 * caller as a Bundle. initPopuptWindow inflates the layout once, then runs initView and
 * initListener, and reuses that popup on later calls until clear drops it. Tag clicks turn the
 * clicked position into one of five string fields. The confirm button packs those strings under
 * Type keys, hands them to the listener and dismisses. Reset puts every group back on its first
 * tag and empties the strings. setShcools edits the school tags and needs initView to have run
 * first.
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

public class NewFilterpopupWindow {
    private LinearLayout layoutBg;
    private PopupWindow           popupWindow;
    private TagFlowLayout         flowlayout_ZL;
    private TagFlowLayout         flowlayout_JN;
    private TagFlowLayout         flowlayout_gender;
    private TagFlowLayout         flowlayout_school;
    private TagFlowLayout         flowlayout_type;
    private TagAdapter<String>    ZlAdapter;
    private TagAdapter<String>    JnAdapter;
    private TagAdapter<String>    GenderAdapter;
    private TagAdapter<String>    SchoolAdapter;
    /**
     * Each filter string is empty while its group's first tag (不限) is chosen, meaning no filter;
     * these five fields are exactly what the confirm button sends.
     */
    private String                ZL_String     = "";
    private String                JN_String     = "";
    private String                Gender_String = "";
    private String                School_String = "";
    private String                Type_String   = "";
    private getDateListener       getDateListeners;
    private Activity              mActivity;
    private Button                reset;
    private Button                determine;
    private TextView              textViews;
    /**
     * Starts with 不限 at index 0; initView, setShcools and Reset keep it at one or two entries, the
     * second being a school name.
     */
    private ArrayList<String>     School_list;
    private TagAdapter<String>    TypeAdapter;
    private ArrayList<String>     type_list;
    /**
     * Receives the Bundle built by the confirm button; it is called once per confirm, before the
     * popup is dismissed.
     */
    public interface getDateListener{
       void getMessage(Bundle bundle);
    }
    /**
     * The anchor must be a TextView because it is cast at once. The activity and listener are
     * replaced on every call, but the views and adapters are built only on the first call.
     */
    public void initPopuptWindow(final Activity act, final View view, getDateListener getDateListener) {
        mActivity = act;
        getDateListeners=getDateListener;
        this.textViews = (TextView)view;
        try {
            // Built only while no popup exists, so a reused popup keeps the tags and strings
            // chosen last time.
            if (popupWindow == null){
                final View layout = act.getLayoutInflater().inflate(R.layout.stu_filter_layout, null);
                initView(layout);
                initListener();
                popupWindow = new EduPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Gives the popup a background, which PopupWindow needs on older platform versions
                // before back-key and outside-touch dismissal work.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }/*否则直接显示*/
            popupWindow.showAsDropDown(view);
            // Set again on every show, replacing the previous listener. On dismissal it restores
            // the anchor's gray text and down arrow.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textViews.setTextColor(act.getResources().getColor(R.color.edu_666666));
                    Drawable drawable = act.getResources().getDrawable(R.drawable.arrow_screen_down_gray);
                    // setCompoundDrawables draws the drawable within its existing bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textViews.setCompoundDrawables(null, null, drawable, null);
                }
            });
        } catch (Exception e) {
            // Any failure while inflating or showing is printed and swallowed, so the caller gets
            // no popup and no error.
            e.printStackTrace();
        }

    }
    private void initView(View layout) {
        layoutBg= (LinearLayout) layout.findViewById(R.id.layout_bg);
        flowlayout_ZL = (TagFlowLayout) layout.findViewById(R.id.flowlayout_ZL);
        flowlayout_JN = (TagFlowLayout) layout.findViewById(R.id.flowlayout_JN);
        flowlayout_gender = (TagFlowLayout) layout.findViewById(R.id.flowlayout_gender);
        flowlayout_school = (TagFlowLayout) layout.findViewById(R.id.flowlayout_school);
        flowlayout_type = (TagFlowLayout) layout.findViewById(R.id.flowlayout_type);
        reset = (Button) layout.findViewById(R.id.reset);
        determine = (Button) layout.findViewById(R.id.determine);
        // Positions here must line up with the text mapping in the ZL click listener; position 0
        // maps to an empty filter.
        final ArrayList<String> ZL_list = new ArrayList<>();
        ZL_list.add("不限");
        ZL_list.add("大专");
        ZL_list.add("本科");
        ZL_list.add("研究生");
        ZL_list.add("硕士");
        ZL_list.add("博士");
        // The position itself is sent as JN_String, e.g. 5-10年 at position 2 sends "2".
        final ArrayList<String> JN_list = new ArrayList<>();
        JN_list.add("不限");
        JN_list.add("1-5年");
        JN_list.add("5-10年");
        JN_list.add("10年以上");
        // Sent as position minus one: 男 gives "0" and 女 gives "1".
        final ArrayList<String> Gender_list = new ArrayList<>();
        Gender_list.add("不限");
        Gender_list.add("男");
        Gender_list.add("女");
        // Also sent as position minus one: 老师上门 "0", 学生上门 "1", 视频课程 "2".
        type_list = new ArrayList<>();
        type_list.add("不限");
        type_list.add("老师上门");
        type_list.add("学生上门");
        type_list.add("视频课程");
        School_list= new ArrayList<>();
        School_list.add("不限");
        // The school held in StuMainAcitivity's static field becomes the second tag only when it
        // is non-empty.
        if(!TextUtils.isEmpty(StuMainAcitivity.school)){
            School_list.add(StuMainAcitivity.school);
        }
        // All five adapters build each tag from a fresh getTextVeiw view showing the list text.
        ZlAdapter = new TagAdapter<String>(ZL_list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_ZL.setAdapter(ZlAdapter);
        JnAdapter = new TagAdapter<String>(JN_list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_JN.setAdapter(JnAdapter);
        GenderAdapter = new TagAdapter<String>(Gender_list) {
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
        // Preselects 不限 in every group so the visible selection matches the empty filter strings.
        ZlAdapter.setSelectedList(new int[]{0});
        JnAdapter.setSelectedList(new int[]{0});
        GenderAdapter.setSelectedList(new int[]{0});
        SchoolAdapter.setSelectedList(new int[]{0});
        TypeAdapter.setSelectedList(new int[]{0});
    }

    /**
     * 设置学校
     * @param school
     */
    public void setShcools(String school) {

        // Two entries means a school is already shown, so it is replaced, or removed when 不限 is
        // passed. Otherwise the school is appended. Trace: [不限] plus "A" gives [不限, A], then "B"
        // gives [不限, B], then 不限 gives [不限]. school must not be null because equals is called on
        // it.
        if(School_list.size()==2){
            if(!school.equals("不限")){
                School_list.set(1,school);
            }else {
                School_list.remove(1);
            }
        }else {
            School_list.add(school);
        }
        // Redraws the school tags from the edited list; the selected set is left as it was.
        SchoolAdapter.notifyDataChanged();
    }

    private void initListener() {
        // Tapping the area outside the panel closes it without calling the listener.
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    popupWindow.dismiss();
            }
        });
        flowlayout_ZL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // If the clicked tag is not in the selected set after the click, the filter falls
                // back to empty.
                if (flowlayout_ZL.getSelectedList().contains(position)) {
                    // Maps a position to the same text as ZL_list, except 0 (不限) maps to empty;
                    // e.g. position 2 gives 本科.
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
                return true;
            }
        });
        flowlayout_JN.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (flowlayout_JN.getSelectedList().contains(position)) {
                    if (position == 0) {
                        JN_String = "";
                    } else {
                       // Sends the bare position as text, so only its order in JN_list gives it
                       // meaning.
                       JN_String = ""+position ;
                    }
                } else {
                    JN_String = "";
                }
                return true;
            }
        });
        flowlayout_gender.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (flowlayout_gender.getSelectedList().contains(position)) {
                    if (position == 0) {
                        Gender_String = "";
                    } else {
                        // Subtracts one so the first real option is "0".
                        Gender_String = "" + (position-1);
                    }
                } else {
                    Gender_String = "";
                }
                return true;
            }
        });
        flowlayout_school.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // This group ignores the selected set. Tapping 不限 opens the school list with
                    // request code 1001, so the hosting activity's onActivityResult gets the pick.
                    // Any other tag sends its own text.
                    if(School_list.get(position).equals("不限")){
                        //跳到学校列表进行选择
                        mActivity.startActivityForResult(new Intent(mActivity,StuMoreSchoolActivity.class),1001);
                        School_String="";
                    }else {
                        School_String=School_list.get(position);
                    }
                return true;
            }
        });
        flowlayout_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (flowlayout_type.getSelectedList().contains(position)) {
                    if (position == 0) {
                        Type_String = "";
                    } else {
                        // Subtracts one to skip 不限, the same as the gender group.
                        Type_String = "" + (position-1);
                    }
                } else {
                    Type_String = "";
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
                  // The Bundle holds whatever the last tag clicks left in the five strings; groups
                  // never touched send empty strings.
                  Bundle bundle=new Bundle();
                  bundle.putString(Type.TEACHERTYPE,ZL_String);
                  bundle.putString(Type.TEACHAGE,JN_String);
                  bundle.putString(Type.TEACHERGENDER,Gender_String);
                  bundle.putString(Type.SCHOOLTYPE,School_String);
                  bundle.putString(Type.COURSETYPE,Type_String);
                  // The listener passed to initPopuptWindow must not be null here.
                  getDateListeners.getMessage(bundle);
                  // Dismissing runs the onDismiss listener, which restores the anchor's look.
                  popupWindow.dismiss();
            }
        });
    }

    private void Reset() {
        // Selects the first tag in each group again and empties all five strings. It neither calls
        // the listener nor closes the popup.
        ZlAdapter.setSelectedList(new int[]{0});
        JnAdapter.setSelectedList(new int[]{0});
        GenderAdapter.setSelectedList(new int[]{0});
        SchoolAdapter.setSelectedList(new int[]{0});
        TypeAdapter.setSelectedList(new int[]{0});
        // The school list shrinks to just 不限, dropping any school added from StuMainAcitivity or
        // setShcools.
        School_list.clear();
        School_list.add("不限");
        SchoolAdapter.notifyDataChanged();
        Gender_String="";
        JN_String="";
        ZL_String="";
        School_String="";
        Type_String="";
    }

    /**
     * Tag width is one fifth of the screen width, e.g. 1080 px gives 216 px. flowlayout_ZL is
     * passed only to supply layout params, since attachToRoot is false, so the view suits every
     * group.
     */
    private TextView getTextVeiw() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        TextView tv = (TextView) mInflater.inflate(R.layout.stu_filter_item_layout, flowlayout_ZL, false);
        tv.setWidth(outMetrics.widthPixels / 5);
        return tv;
    }

    /**
     * The next initPopuptWindow call rebuilds the layout, adapters and default selections. A popup
     * still on screen is not dismissed here.
     */
    public void clear(){
        popupWindow=null;
    }
}
