/*
 * Shows a full-screen sort menu below an anchor TextView. Checking a radio option at once sends a
 * sort field and direction as a Bundle to the callback, then dismisses. The popup is built on the
 * first call and reused. A tap on the background closes it without a callback. On dismissal the
 * anchor's gray text and down arrow come back.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

public class NewSortPopupWindow {
    /**
     * Field name and direction from the last checked option; they stay from the previous pick if
     * the checked id matches no case.
     */
    private String order;
    private String sort;
    private RadioGroup radioGroup;
    private getDateCallback callback;
    private PopupWindow           popupWindow;
    private LinearLayout layoutBg;
    private TextView textViews;
    private Activity context;
    public interface getDateCallback{
        void getDate(Bundle bundle);
    }
    public void initPopuptWindow(final Activity act, final View view, getDateCallback callback) {
        this.textViews = (TextView)view;
        context=act;
        this.callback=callback;
        try {
            // Inflated only once, so a reused menu keeps its last checked option.
            if (popupWindow == null){
                final View layout = act.getLayoutInflater().inflate(R.layout.new_filter_dialog_layout, null);
                initView(layout);
                popupWindow = new EduPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }/*否则直接显示*/
            popupWindow.showAsDropDown(view);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable =act.getResources().getDrawable(R.drawable.arrow_screen_down_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textViews.setCompoundDrawables(null, null, drawable, null);
                    textViews.setTextColor(act.getResources().getColor(R.color.edu_666666));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView(View layout) {
    radioGroup= (RadioGroup) layout.findViewById(R.id.radioGroup);
        layoutBg= (LinearLayout) layout.findViewById(R.id.layout_bg);
        // RadioGroup fires this only when the checked button changes, so choosing the option
        // already checked sends nothing and leaves the menu open.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.radioRelease://发布时间
                        order="createTime";
                        // createTime and distance send an empty direction, leaving the order to
                        // the receiver.
                        sort="";
                        break;
                    case R.id.radioSalesVolume://销量
                        order="studentNumNow";
                        sort="desc";
                        break;
                    case R.id.radioPriceDown://价格从高到低
                        order="price";
                        sort="desc";
                        break;
                    case R.id.radioPriceUp://价格从低到高
                        order="price";
                        sort="asc";
                        break;
                    case R.id.radioRecent://距离由近到远
                        order="distance";
                        sort="";
                        break;
                }
                Bundle bundle=new Bundle();
                bundle.putString(Type.ORDERTYPE,order);
                bundle.putString(Type.ORDERSORTTYPE,sort);
                // The callback must not be null; after it returns the menu is dismissed.
                callback.getDate(bundle);
                    popupWindow.dismiss();
            }
        });
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background tap closes the menu without calling the callback.
                popupWindow.dismiss();
            }
        });
    }
}
