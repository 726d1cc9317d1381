/*
 * Shows a full-screen, two-level subject picker as a drop-down under a tapped TextView. The first
 * call inflates the layout, wires the two lists and fetches level-1 subjects. The left list holds
 * two fixed rows ("all" and hot subjects) followed by server results, and tapping a server row
 * fetches its level-2 children into the right list. A pick is passed to the caller's callback as a
 * Bundle under Type.SUBJECTTYPE, and dismissal restores the anchor's gray arrow and text color.
 * The popup and lists are kept across calls, so later calls only show the window again.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.utils.DensityUtil;
import com.student.bean.Subject;
import com.student.bean.SubjectResult;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class FindSubjectPopupWindow {
    private PopupWindow popupWindow;
    private ListView listView;
    private ListView listview2;
    /**
     * Backs the left list; getDate always puts its two fixed rows at indices 0 and 1, so server
     * subjects start at index 2.
     */
    private ArrayList<Subject> values;
    /**
     * Backs the right list and is refilled either from hotValues or from a level-2 response.
     */
    private ArrayList<Subject> values2;
    private ArrayList<Subject> hotValues;
    private listAdapter adapter;
    private listAdapter adapter2;
    private Activity context;
    private AppService service;
    private int position;
    private String subject;
    private String subject1_id;
    /**
     * Limits restoring the initial selection to the first responses; getDat2 sets it to false
     * after its first success.
     */
    private boolean isFirst = true;

    private getDateCallback callback;

    private TextView textViews;

    /**
     * Each call rebinds the anchor, context and callback, so listeners created on the first call
     * report to the latest caller. v must be a TextView or the cast throws; any exception during
     * setup is printed and swallowed.
     */
    public void initPopuptWindow(final Activity act, View v, int position, String subject1, String subject1_id, getDateCallback callback) {
        this.textViews = (TextView) v;
        this.context = act;
        this.callback = callback;
        try {
            if (popupWindow == null) {
                LayoutInflater mLayoutInflater = act.getLayoutInflater();
                View view = mLayoutInflater.inflate(R.layout.edu_find_subject_layout, null);
                initView(view);
                // Built only once, so the content view and adapters are reused and both lists keep
                // their last contents between openings.
                popupWindow = new EduPopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A non-null background lets the window dismiss on outside touches and the back
                // key on older platform versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            popupWindow.showAsDropDown(v);
            // Replaced on every call so the reset uses the current Activity's resources.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 修改图标
                    Drawable drawable = act.getResources().getDrawable(R.drawable.arrow_screen_down_gray);
                    // setCompoundDrawables draws nothing without explicit bounds, so the icon is
                    // sized to its minimum dimensions first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    FindSubjectPopupWindow.this.textViews.setCompoundDrawables(null, null, drawable, null);
                    FindSubjectPopupWindow.this.textViews.setTextColor(act.getResources().getColor(R.color.edu_666666));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        // Must be set before the getDate call at the end of this method sends the first request.
        service = AppService.getInstance(context);
        // 100 by 400 dp converted to pixels; only the left list gets this fixed size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 100),
                DensityUtil.dip2px(context, 400)
        );
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_bg);
        listView = (ListView) view.findViewById(R.id.listview);
        listview2 = (ListView) view.findViewById(R.id.listview2);
        // Taps on the layout_bg container close the popup without sending a selection.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setLayoutParams(layoutParams);
        values = new ArrayList<>();
        values2 = new ArrayList<>();
        hotValues = new ArrayList<>();
        // The adapters hold the same list objects as values and values2, so the lists update by
        // mutating those lists and calling notifyDataSetChanged.
        adapter = new listAdapter(values, R.layout.edu_find_address_item);
        adapter2 = new listAdapter(values2, R.layout.new_hot_list_item);
        listView.setAdapter(adapter);
        listview2.setAdapter(adapter2);
        // Fixed hot subjects with hard-coded id strings; they are shown in the right list when row
        // 1 is tapped, with no request made.
        hotValues.add(new Subject("语文","120|001"));
        hotValues.add(new Subject("数学","120|002"));
        hotValues.add(new Subject("英语","120|003"));
        hotValues.add(new Subject("奥数","120|006"));
        hotValues.add(new Subject("家庭教育","090|007"));
        hotValues.add(new Subject("少儿艺术","006|009"));
        hotValues.add(new Subject("新概念","050|004"));
        hotValues.add(new Subject("钢琴","001|032"));
        hotValues.add(new Subject("小提琴","001|004"));
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears the subject filter: an empty SUBJECTTYPE is sent, the anchor label
                // is reset and the right list emptied before closing.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Type.SUBJECTTYPE, "");
                    callback.getDate(bundle);
                    textViews.setText("科目");
                    values2.clear();
                    adapter2.notifyDataSetChanged();
                    popupWindow.dismiss();
                } else if (position == 1) {
                    values2.clear();
                    listview2.clearChoices();
                    values2.addAll(hotValues);
                    adapter2.notifyDataSetChanged();
                } else {
                    // Rows from index 2 are server subjects, and the tapped row's id becomes the
                    // pid for the level-2 request, e.g. tapping row 3 requests the children of
                    // values.get(3).
                    String pid = values.get(position).getId();
                    getDat2(pid);
                }
            }
        });
        listview2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString(Type.SUBJECTTYPE, values2.get(position).getId());
                callback.getDate(bundle);
                popupWindow.dismiss();
            }
        });
        // Called last so the adapters and listeners exist before the response arrives.
        getDate();
    }

    /**
     * Requests level 1 with pid "1"; on success it rebuilds values with the two fixed rows placed
     * in front of the results.
     */
    private void getDate() {
        RequestParams params = new RequestParams();
        params.put("level", "1");
        params.put("pid", "1");
        service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(context) {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(SubjectResult subjectResult) {
                super.onSuccess(subjectResult);
                values.clear();
                Subject subject = new Subject();
                subject.setName("全部");
                Subject hostData = new Subject();
                hostData.setName("热门科目");
                values.add(subject);
                values.add(hostData);
                values.addAll(subjectResult.getResults());
                adapter.notifyDataSetChanged();
                // Restores the initial highlight: position above zero checks the hot row, an empty
                // subject1_id checks the "all" row, otherwise the row whose id equals subject1_id
                // is checked, scrolled to and its children loaded.
                if (isFirst) {
                    if (position > 0) {
                        listView.setItemChecked(1, true);
                    } else {
                        if(TextUtils.isEmpty(subject1_id)) {
                            listView.setItemChecked(0, true);
                        }else{
                            // Starts at 2 because rows 0 and 1 are the fixed entries, not server
                            // subjects.
                            for (int i = 2; i < values.size(); i++) {
                                if (values.get(i).getId().equals(subject1_id)){
                                    listView.setItemChecked(i,true);
                                    listView.setSelection(i);
                                    getDat2(values.get(i).getId());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNotSuccess(StringResult stringResult) {
                super.onNotSuccess(stringResult);
            }
        });
    }

    /**
     * Fetches the level-2 children of pid and replaces the right list's contents with them.
     */
    private void getDat2(String pid) {
        RequestParams params = new RequestParams();
        params.put("level", "2");
        params.put("pid", pid);
        service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(context) {

            @Override
            public void onSuccess(SubjectResult subjectResult) {
                super.onSuccess(subjectResult);
                values2.clear();
                listview2.clearChoices();
                values2.addAll(subjectResult.getResults());
                adapter2.notifyDataSetChanged();
                // On the first response only, checks and scrolls to the child whose name equals
                // subject, then clears isFirst so later loads leave the selection alone.
                if (isFirst) {
                    for (int i = 0; i < values2.size(); i++) {
                        if (values2.get(i).getName().equals(subject)) {
                            listview2.setItemChecked(i, true);
                            listview2.setSelection(i);
                        }
                    }
                    isFirst = false;
                }

            }

            @Override
            public void onNotSuccess(StringResult stringResult) {
                super.onNotSuccess(stringResult);
            }
        });
    }

    /**
     * Shared by both lists; it shows only each Subject's name, and the row layout is chosen per
     * list.
     */
    private class listAdapter extends BaseAdapter {
        private ArrayList<Subject> list;
        private int layoutId;

        public listAdapter(ArrayList<Subject> list, int layoutId) {
            this.list = list;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no numeric id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The text view is looked up once per inflated row and cached in the tag for recycled
            // rows; both row layouts must contain a view with the text id from
            // com.github.jdsjlzx.R.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(layoutId, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(com.github.jdsjlzx.R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(list.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Implemented by the caller to receive the selected subject id in the Bundle.
     */
    public interface getDateCallback {
        void getDate(Bundle bundle);
    }
}
