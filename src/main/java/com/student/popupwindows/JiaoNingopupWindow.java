/*
 * Static single-choice popup of four year ranges that writes the chosen label into the anchor
 * TextView. All state is static, so one window serves every caller in the same Activity and is
 * rebuilt when the Activity changes. Picking a radio button sets the text and dismisses, and
 * dismissal then colors the anchor's arrow and text according to whether its label still equals
 * the fixed default string.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

public class JiaoNingopupWindow {
    private static PopupWindow popupWindow;
    private static RadioGroup radioGroup;
    private static RadioButton live, student, teacher;
    private static TextView textView;

    /**
     * The layout and listener are built on the first call from each Activity. Later calls rebind textView, and
     * because the listener reads the static field, picks go to the newest anchor.
     */
    public static void initPopuptWindow(final Activity act, View v) {
        textView = (TextView) v;
        try {
            // Rebuilt when the cached window's content view belongs to a different Activity, so a
            // window inflated for an earlier Activity is not shown from a new one.
            if (popupWindow == null || popupWindow.getContentView().getContext() != act) {
                LayoutInflater mLayoutInflater = act.getLayoutInflater();
                View view = mLayoutInflater.inflate(R.layout.edu_suject_type_pop_layout, null);
                initView(view);
                initListener();
                popupWindow = new EduPopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            // Clears the previous pick so choosing the same option again still counts as a change
            // and closes the window.
            radioGroup.clearCheck();
            popupWindow.showAsDropDown(v);
            // Replaced on each call so the reset uses the current Activity's resources.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A label still equal to this string means no range was chosen, so the black
                    // arrow and dark text come back; any other text gets the orange arrow and
                    // color to mark an active choice.
                    if (textView.getText().toString().equals("上课形式")) {
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_black_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);
                        textView.setTextColor(act.getResources().getColor(R.color.edu_333333));
                    } else {
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_orange_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);
                        textView.setTextColor(act.getResources().getColor(R.color.stu_e18805));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_bg);
        // Tapping layout_bg closes the window without changing the text.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private static void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switches on the group's current checked id; an id matching none of the four
                // cases leaves the text unchanged, but the window still closes.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio1:
                        textView.setText("1-5年");
                        break;
                    case R.id.radio2:
                        textView.setText("5-10年");
                        break;
                    case R.id.radio3:
                        textView.setText("10年以上");
                        break;
                    case R.id.radio4:
                        textView.setText("不限");
                        break;
                }
                popupWindow.dismiss();
            }
        });

    }

}
