/*
 * Shows a drop-down below a tab text view where the user picks an area of the current city or a
 * distance range, and reports the choice as a Bundle to a getDateCallback. initPopuptWindow builds
 * the window once. On every call it shows the window, re-sets the dismiss listener that restores
 * the tab's arrow and colour, and re-fetches areas if the city id changed. After loading, row 0
 * clears the area filter, row 1 reveals the distance RadioGroup, and server areas follow from row
 * 2. Picking an area or a distance sends the Bundle and dismisses.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnelix.android.entity.Area;
import com.solnelix.android.entity.AreaResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.utils.DensityUtil;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class AreaPopupWindow {

    private PopupWindow popupWindow;
    private Activity context;
    private ListView listView;
    private RadioGroup radioGroup;
    private listAdapter adapter;
    private  LinearLayout layout_area;
    /**
     * Backing list for listAdapter; only findAreas fills it, with the two local rows ahead of the
     * server results.
     */
    private ArrayList<Area> values;
    private TextView textViews;
    private AppService service;
    private getDateCallback callback;
    private String[] mVals = {"< 1km", "1-5km", "5-10km", "10-50km","50-100km","> 100km","不限"};
    private String[] mValue = {"0", "1", "2", "3","4","5",""};
    /**
     * City id whose areas were last requested.
     */
    private String city_ids ="";

    /**
     * The anchor view is cast to TextView and restyled on dismiss. Activity, anchor and callback
     * are stored again on every call. The listeners made in initView read these fields, so the
     * newest callback gets results even though the window is reused.
     */
    public void initPopuptWindow(Activity act,View view,getDateCallback callback) {
        this.textViews = (TextView) view;
        this.context = act;
        this.callback = callback;
        try {
            // The window and its views are created only on the first call; later calls reuse them
            // and the areas already loaded.
            if (popupWindow == null) {
                LayoutInflater layoutInflater = act.getLayoutInflater();
                View pwView = layoutInflater.inflate(R.layout.stu_area_pop_layout,
                        null);
                initView(pwView);
                popupWindow = new EduPopupWindow(pwView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // A background drawable is set because PopupWindow needs one on older Android
                // versions to dismiss on outside touches and the back key.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            popupWindow.showAsDropDown(view);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onDismiss() {
                    Drawable drawable = act.getResources().getDrawable(R.drawable.arrow_screen_down_gray);
                    // setBounds is required because setCompoundDrawables draws with the drawable's
                    // existing bounds; this restores the grey down arrow and grey text.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    textViews.setCompoundDrawables(null, null, drawable, null);
                    textViews.setTextColor(act.getResources().getColor(R.color.edu_666666));
                }
            });
            // Areas are requested again only when the main activity's city id is not the same
            // String as the last one requested. city_ids is updated even when findAreas returns
            // early on an empty id.
            if(city_ids != StuMainAcitivity.city_id)
            {
                findAreas(StuMainAcitivity.city_id);
                city_ids = StuMainAcitivity.city_id;
            }
        } catch (Exception e) {
            // Any failure while building or showing is only logged, and the window may then not
            // appear.
            e.printStackTrace();
        }
    }

    /**
     * Needs context set beforehand, since it gets the service and sizes the list to 100 by 400 dp
     * through DensityUtil.
     */
    private void initView(View pwView) {
        service = AppService.getInstance(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 400));
        LinearLayout layout_bg = (LinearLayout) pwView.findViewById(R.id.layout_bg);
        listView = (ListView) pwView.findViewById(R.id.listview);
        layout_area = (LinearLayout)pwView.findViewById(R.id.layout_area);
        radioGroup = (RadioGroup)pwView.findViewById(R.id.radioGroup);

        // Clicks on layout_bg dismiss the window without calling the callback.
        layout_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setLayoutParams(layoutParams);
        values = new ArrayList<Area>();
        adapter = new listAdapter();
        listView.setAdapter(adapter);
        listView.setItemChecked(0,true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sends an empty AREATYPE and no AREAID, which clears the area filter.
                if(position == 0){
                    layout_area.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString(Type.AREATYPE,"");
                    callback.getDate(bundle);
                    popupWindow.dismiss();
                }else if(position == 1){
                    layout_area.setVisibility(View.VISIBLE);

                }else{
                    // From position 2 on, each row is a server Area, so its name and id are sent.
                    // Example: with results [A, B], tapping position 3 sends B.
                    layout_area.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString(Type.AREATYPE,values.get(position).getName());
                    bundle.putString(Type.AREAID,values.get(position).getId()+"");
                    callback.getDate(bundle);
                    popupWindow.dismiss();
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                // Radios 1 to 5 map to DISTANCE "1" to "5", and radio6 maps to "", which clears
                // the distance. Any other id sends an empty Bundle. RadioGroup fires this for
                // checks made in code as well as by taps.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.radio1:
                        bundle.putString(Type.DISTANCE,"1");
                        break;
                    case R.id.radio2:
                        bundle.putString(Type.DISTANCE,"2");
                        break;
                    case R.id.radio3:
                        bundle.putString(Type.DISTANCE,"3");
                        break;
                    case R.id.radio4:
                        bundle.putString(Type.DISTANCE,"4");
                        break;
                    case R.id.radio5:
                        bundle.putString(Type.DISTANCE,"5");
                        break;
                    case R.id.radio6:
                        bundle.putString(Type.DISTANCE,"");
                        break;
                }
                callback.getDate(bundle);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Does nothing for an empty city id. On success it rebuilds values as the two local rows
     * followed by the server results, refreshes the list, hides the distance panel and checks the
     * first row. Only onSuccess is overridden here.
     */
    private void findAreas(String id){
        if(TextUtils.isEmpty(id)) {
            return;
        }
        service.findAreas(id,new ServiceFinished<AreaResult>(context){

            @Override
            public void onSuccess(AreaResult areaResult) {
                super.onSuccess(areaResult);
                values.clear();
                Area area = new Area();
                area.setName("全城");
                values.add(area);

                Area areas = new Area();
                areas.setName("距当前");
                values.add(areas);

                values.addAll(areaResult.getResults());
                adapter.notifyDataSetChanged();
                layout_area.setVisibility(View.GONE);
                listView.setItemChecked(0,true);
            }
        });
    }
    /**
     * ListView adapter over values that shows each Area's name, reusing rows through a ViewHolder
     * kept in the view tag.
     */
    private class listAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                view = context.getLayoutInflater().inflate(R.layout.edu_find_address_item,parent,false);
                holder.textView = (TextView) view.findViewById(com.github.jdsjlzx.R.id.text);
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(values.get(position).getName());
            return view;
        }
        class ViewHolder{
            TextView textView;
        }
    }
    /**
     * Receives the chosen filter as a Bundle keyed by Type.AREATYPE, Type.AREAID or Type.DISTANCE.
     */
    public interface getDateCallback {
        public void getDate(Bundle bundle);
    }
}
