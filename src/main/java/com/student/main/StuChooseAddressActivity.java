/*
 * Lets the user pick a city and returns it to the caller, both as an "address" extra in the result
 * and by writing StuMainAcitivity.city_id. The list header shows the current city from the intent,
 * which is returned unchanged if picked, and a grid of hot cities backed by two parallel arrays.
 * Below the header, MyAsyncTask loads the cities in the bundled city.json off the UI thread, tags
 * each with an initial letter, sorts them and shows them, and a WaveSideBar jumps to a letter's
 * group. Every selection path sets the result and then finishes the activity.
 */
package com.student.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.solnelix.android.ui.activity.common.Base;
import com.student.PingYinUtil;
import com.student.bean.AddressContactList;
import com.student.bean.StuContactList;
import com.student.main.adapter.AContactsAdapter;
import com.student.picker.City;
import com.student.picker.ConvertUtils;
import com.student.picker.Province;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class StuChooseAddressActivity extends Base {
    /**
     * Parallel to city_id: the name at position i goes with the id at position i, so both arrays
     * must keep the same order and length.
     */
    private static String[] FX_mVals = {"北京", "上海", "广州", "深圳", "成都", "南京", "杭州", "长沙"};
    private static String[] city_id = {"110100","310100", "440100","440300", "510100", "320100","330100", "430100"};
    private TextView address_textview;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView rvContacts;
    private ProgressDialog dialog;
    private String address_id;
    private ArrayList<AddressContactList> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_more_school_layout);
        setActionBarTitle("选择城市");
        initView();
        // The header text and address_id come from the "address" and "city_id" extras, and
        // initView must already have run so that address_textview exists.
        address_textview.setText(getIntent().getStringExtra("address"));
        address_id = getIntent().getStringExtra("city_id");
        // onCreate already runs on the UI thread, where AsyncTask.execute must be called, so this
        // Runnable runs straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MyAsyncTask().execute();
            }
        });
    }

    private void initView() {
        rvContacts = (LRecyclerView) findViewById(R.id.rv_contacts);
        WaveSideBar sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the still empty contacts list, which MyAsyncTask fills later
        // before calling notifyDataSetChanged.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(new AContactsAdapter(this, contacts, R.layout.stu_school_list_item));
        View view = LayoutInflater.from(this).inflate(R.layout.stu_school_list_head, null, false);
        lRecyclerViewAdapter.addHeaderView(view);
        // The header's text view shows the current city and is sized like the hot-city tags by
        // setTextView.
        address_textview = (TextView) view.findViewById(com.github.jdsjlzx.R.id.text);
        address_textview = setTextView(address_textview);
        TextView tv_index = (TextView) view.findViewById(R.id.tv_index);
        tv_index.setText("热门城市");
        TagFlowLayout mFlowLayout = (TagFlowLayout) view.findViewById(R.id.tagflowlyout);
        mFlowLayout.setAdapter(new TagAdapter<String>(FX_mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = getTextVeiw();
                tv.setText(o);
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position picks the name and the id at the same index of the two parallel arrays.
                StuMainAcitivity.city_id=city_id[position];
                setResult(RESULT_OK, new Intent().putExtra("address", FX_mVals[position]));
                finish();
                return false;
            }
        });
        rvContacts.setAdapter(lRecyclerViewAdapter);
        rvContacts.setPullRefreshEnabled(false);
        rvContacts.setLoadMoreEnabled(false);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // The side bar jumps to the first city whose index equals the letter; contacts is
                // sorted, so that is the start of its group. A letter with no city does nothing.
                // The list's row is one below the city's, under the header.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i + 1, 0);
                        return;
                    }
                }
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen city's area name becomes the "address" result, and its area id
                // becomes the shared city_id.
                setResult(RESULT_OK, new Intent().putExtra("address", contacts.get(position).getCity().getAreaName()));
                StuMainAcitivity.city_id = contacts.get(position).getCity().getAreaId();
                finish();
            }
        });
        address_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the header city returns the id passed in and the header's text, so
                // re-picking the current city changes nothing.
                StuMainAcitivity.city_id = address_id;
                setResult(RESULT_OK, new Intent().putExtra("address", address_textview.getText().toString()));
                finish();
            }
        });
    }

    private TextView getTextVeiw() {
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.stu_school_list_head_item, null, false);
        return setTextView(tv);
    }

    /**
     * Refilled on each setTextView call and shared across calls.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    private TextView setTextView(TextView tv) {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sizes each cell from the screen: a 1080 by 1920 display gives 216 by 106 pixels, with
        // the height rounded down by integer division.
        tv.setWidth(metrics.widthPixels / 5);
        tv.setHeight(metrics.heightPixels / 18);
        return tv;
    }

    /**
     * Returns a fixed set of StuContactList entries, ordered by that class's own compareTo.
     */
    public static List<StuContactList> getEnglishContacts() {
        List<StuContactList> data = new ArrayList<>();
        data.add(new StuContactList("S", "上海"));
        data.add(new StuContactList("S", "四川"));
        data.add(new StuContactList("W", "武汉"));
        data.add(new StuContactList("Z", "浙江"));
        data.add(new StuContactList("C", "成都"));
        data.add(new StuContactList("B", "北京"));
        data.add(new StuContactList("D", "东北"));
        data.add(new StuContactList("S", "山东"));
        data.add(new StuContactList("X", "西安"));
        data.add(new StuContactList("H", "湖南"));
        data.add(new StuContactList("N", "南京"));

        Collections.sort(data);

        return data;
    }

    public class MyAsyncTask extends AsyncTask<Integer, Integer, ArrayList<Province>> {
        @Override
        protected ArrayList<Province> doInBackground(Integer... params) {
            // If opening or parsing city.json throws, the exception is printed and an empty list
            // is returned, since addAll is the last step. The screen then shows only the header.
            ArrayList<Province> provices = new ArrayList<>();
            try {
                AssetManager assetManager = getAssets();
                InputStream in = assetManager.open("city.json");
                String sHexin = ConvertUtils.toString(in);
                // fastjson maps each element of the JSON array onto a Province, and onPostExecute
                // reads the cities of each one.
                List<Province> datas = JSON.parseArray(sHexin, Province.class);
                provices.addAll(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return provices;
        }

        @Override
        protected void onPostExecute(ArrayList<Province> provices) {
            super.onPostExecute(provices);
            // Runs on the UI thread, so contacts is changed only on the thread where the adapter
            // reads it. The loops flatten every province's cities into one list.
            for (int i = 0; i < provices.size(); i++) {
                for (int m = 0; m < provices.get(i).getCities().size(); m++) {
                    // Each city is keyed by the first letter of its spelling from PingYinUtil so
                    // that sorting and side-bar lookup group cities alphabetically.
                    contacts.add(new AddressContactList(PingYinUtil.getFullSpell(provices.get(i).getCities().get(m).getAreaName()).substring(0, 1).toUpperCase(), provices.get(i).getCities().get(m)));
                }
            }
            // Sorting uses AddressContactList's own ordering and must finish before
            // notifyDataSetChanged, so the rows appear in order.
            Collections.sort(contacts);
            lRecyclerViewAdapter.notifyDataSetChanged();
            // dialog is set in onPreExecute, which runs before this.
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable, so the user can close it with back while
            // loading goes on.
            dialog = ProgressDialog.show(StuChooseAddressActivity.this, null, "加载中...", true, true);
        }
    }
}
