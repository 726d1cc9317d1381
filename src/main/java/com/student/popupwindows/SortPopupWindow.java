/*
 * Shows a full-screen drop-down popup under a TextView so the user can pick a sort field and
 * direction, then hands the choice to a getDateCallback. The popup view is inflated and wired once
 * per instance. Later calls reuse it and only swap the activity, the anchor and the callback
 * fields. Radio clicks only record order, sort and label in fields. Nothing is reported until the
 * confirm button packs order and sort into a Bundle. On dismiss, the anchor's arrow and color show
 * whether a sort is applied.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnelix.android.utils.DensityUtil;
import com.zilunwangluo.education.student.R;

/** 
  * @Description: 排序筛选窗口
  */
public class SortPopupWindow {
    private Activity context;
    private PopupWindow popupWindow;
    private RadioGroup radioGroup;
    private RadioButton radio1; //离我最近
    private RadioButton radio2; //最新发布
    private RadioButton radio3; //销量
    private RadioButton radio4; //价格
    private LinearLayout layoutBg;
    private LinearLayout.LayoutParams params;
    private Button determine,reset;
    /**
     * Replaced on every initPopuptWindow call, so the confirm listener, which is wired only once,
     * always reports to the latest callback.
     */
    private getDateCallback callback;
    private TextView textViews; //文本控件
    /**
     * Label written to the anchor on confirm; when it is null or empty the anchor falls back to
     * "排序".
     */
    private String string;  //接收字符串
    /**
     * Field name reported under Type.ORDERTYPE; it stays null until an option is clicked, because
     * the initial setChecked on radio2 does not fire its click listener.
     */
    private String order; //排序字段
    /**
     * Holds "asc", "desc" or an empty string for options without a direction; also null until a
     * click.
     */
    private String sort;    //升/降序
    /**
     * 填充PopuptWindow
     */
    public void initPopuptWindow(final Activity act, View view, getDateCallback callbacks) {
        // The anchor must be a TextView; this cast runs before the try block, so a wrong view type
        // is not caught below.
        textViews = (TextView) view;
        // Must be set before initView runs, because initView uses context to convert the radio
        // group's height from dp.
        context = act;
        callback = callbacks;
        try {
            // The view is built and its listeners wired only on the first call for this instance;
            // later calls just show it again.
            if (popupWindow == null) {
                View modeView = act.getLayoutInflater().inflate(R.layout.pop_sort_layout, null);
                initView(modeView); //初始化控件
                popupWindow = new EduPopupWindow(modeView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //键盘弹出时调整布局
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //需要输入法
            }
            popupWindow.showAsDropDown(view);
            // Set on every call so the listener uses the activity passed in this time.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The plain label "排序" means no sort is applied, so the arrow is black and the
                    // text dark; any other label gets the orange arrow and color.
                    if (textViews.getText().toString().equals("排序")) {
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_black_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViews.setCompoundDrawables(null,null,drawable,null);
                        textViews.setTextColor(act.getResources().getColor(R.color.edu_333333));
                    }else{
                        Drawable drawable = act.getResources().getDrawable(R.drawable.triangle_orange_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViews.setCompoundDrawables(null,null,drawable,null);
                        textViews.setTextColor(act.getResources().getColor(R.color.stu_e18805));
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
    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        radio1 = (RadioButton) view.findViewById(R.id.radio_1);
        radio2 = (RadioButton) view.findViewById(R.id.radio_2);
        radio3 = (RadioButton) view.findViewById(R.id.radio_3);
        radio4 = (RadioButton) view.findViewById(R.id.radio_4);
        layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
        determine = (Button) view.findViewById(R.id.determine);
        reset = (Button) view.findViewById(R.id.reset);

        // Fixes the option list at 300dp, converted to pixels for the current screen density.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
        radioGroup.setLayoutParams(params);
        // Only marks the option visually; order and sort are not set by this.
        radio2.setChecked(true);

        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order = Type.DISTANCE;
                string = "离我最近";
                sort = "";
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order = "createTime";
                string = "最新发布";
                sort = "";
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text holds the direction state, so successive clicks cycle "销量"
                // → "销量↑" (asc) → "销量↓" (desc) → "销量↑" (asc), and so on.
                if (radio3.getText().toString().equals("销量")) {
                    radio3.setText("销量↑");
                    order = "studentNumNow";
                    sort = "asc";
                    string = "销量↑";
                } else if(radio3.getText().toString().equals("销量↑")){
                    radio3.setText("销量↓");
                    order = "studentNumNow";
                    sort = "desc";
                    string = "销量↓";

                }else if(radio3.getText().toString().equals("销量↓")){
                    radio3.setText("销量↑");
                    order = "studentNumNow";
                    sort = "asc";
                    string = "销量↑";
                }
            }
        });
        radio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cycle as sales, for price.
                if (radio4.getText().toString().equals("价格")) {
                    radio4.setText("价格↑");
                    order = "price";
                    sort = "asc";
                    string = "价格↑";
                } else if(radio4.getText().toString().equals("价格↑")){
                    radio4.setText("价格↓");
                    order = "price";
                    sort = "desc";
                    string = "价格↓";
                }else if(radio4.getText().toString().equals("价格↓")){
                    radio4.setText("价格↑");
                    order = "price";
                    sort = "asc";
                    string = "价格↑";
                }
            }
        });
        // Tapping the backdrop closes the popup without calling the callback; pending selections
        // stay in the fields.
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                string= TextUtils.isEmpty(string)?"排序":string;
                textViews.setText(string);
                Bundle bundle = new Bundle();
                bundle.putString(Type.ORDERTYPE,order);
                bundle.putString(Type.ORDERSORTTYPE,sort);
                // Runs before dismiss, so the dismiss listener already sees the new label when it
                // picks the arrow color.
                callback.getDate(bundle);
                popupWindow.dismiss();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the fields and the anchor label but neither reports nor closes. The
                // arrow text on the sales and price buttons is kept, so their next click continues
                // the cycle.
                order = "";
                sort = "";
                string="排序";
                radioGroup.clearCheck();
                textViews.setText("排序");
            }
        });
    }
    public interface getDateCallback{
        public void getDate(Bundle bundle);
    }
}
