package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

/** 
  * @Description: 职称筛选
  */
public class ZhiZhipopupWindow {
    /**
     * All of this state is static, so there is one popup at a time. It is built again for each new
     * activity, while later calls from the same activity only swap the anchor TextView.
     */
    private static PopupWindow popupWindow;
    private static RadioGroup radioGroup;
    private static LinearLayout layoutBg;
    private static TextView textView;

    /**
     * 填充PopuptWindow
     */
    public static void initPopuptWindow(final Activity act, View view) {
        textView = (TextView) view;
        try {
            // The listeners are wired only when the popup is built, and they read the static
            // textView, so they always update the most recent anchor.
            if (popupWindow == null || popupWindow.getContentView().getContext() != act) {
                View modeView = act.getLayoutInflater().inflate(R.layout.stu_teacher_type_pop_layout, null);
                initView(modeView); //初始化控件
                initListener();
                popupWindow = new EduPopupWindow(modeView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //键盘弹出时调整布局
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //需要输入法
            }
            radioGroup.clearCheck();
            popupWindow.showAsDropDown(view);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // While the anchor still reads "上课形式", it gets the unselected black style. Any
                    // chosen value gets the orange style.
                    if (textView.getText().toString().equals("上课形式")) {
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_black_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null,null,drawable,null);
                        textView.setTextColor(act.getResources().getColor(R.color.edu_333333));
                    }else{
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_orange_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null,null,drawable,null);
                        textView.setTextColor(act.getResources().getColor(R.color.stu_e18805));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     * @param view
     */
    private static void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
    private static void initListener() {
        // Each selection closes the popup immediately; the check is cleared on every opening, so
        // any option picked fires a change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // An id outside the three cases leaves the anchor text unchanged but still
                // dismisses the popup.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio1:
                        textView.setText("不限");
                        break;
                    case R.id.radio2:
                        textView.setText("在校生");
                        break;
                    case R.id.radio3:
                        textView.setText("专业老师");
                        break;
                }
                popupWindow.dismiss();
            }
        });

    }

}
