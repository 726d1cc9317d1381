/*
 * Shows a drop-down listing book types fetched from the server. When a type is tapped, its id goes
 * to a getDateCallback under the key typeId and the window dismisses. The window is built on the
 * first initPopuptWindow call, and only then are book types requested. Later calls reuse the
 * loaded list and only update the stored activity and callback. Clicks on the background layout
 * dismiss without a result.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.student.bean.BookType;
import com.student.bean.BookTypeResults;
import com.student.book.adapter.FilterBookTypeAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class FilterBookTypePopupWindow {

    private PopupWindow popupWindow;
    private Activity context;
    private AppService service;
    private LinearLayout layoutBg;
    private RecyclerView recyclerView;
    private FilterBookTypeAdapter adapter;
    private ArrayList<BookType> list;
    private getDateCallback callback;

    public void initPopuptWindow(Activity act, View view, getDateCallback callback) {
        this.context = act;
        this.callback = callback;
        try {
            if (popupWindow == null) {
                LayoutInflater layoutInflater = context.getLayoutInflater();
                View pwView = layoutInflater.inflate(R.layout.filter_book_type_dialog,
                        null);
                // service must be set before initView, which sends the book type request through
                // it.
                service = AppService.getInstance(context);
                initView(pwView);
                popupWindow = new EduPopupWindow(pwView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            popupWindow.showAsDropDown(view);
        } catch (Exception e) {
            // Errors while building or showing are only logged.
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     *
     * @param pwView
     */
    private void initView(View pwView) {
        this.layoutBg = (LinearLayout) pwView.findViewById(R.id.layout_bg);
        recyclerView = (RecyclerView) pwView.findViewById(R.id.recyclerView);
        this.layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The same list object is passed to the adapter and appended to when results arrive.
        list = new ArrayList<BookType>();
        adapter = new FilterBookTypeAdapter(context, R.layout.filter_book_type_list_item_layout, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        service.getBookType(new ServiceFinished<BookTypeResults>(context) {
            @Override
            public void onSuccess(BookTypeResults results) {
                super.onSuccess(results);
                // Results are appended, not replaced; because the request runs only when the
                // window is first built, the list fills once.
                list.addAll(results.getResults());
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemClickListener(new FilterBookTypeAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void OnItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                // postion indexes list directly, and the id is sent as a string, so type id 7
                // becomes "7".
                bundle.putString("typeId", list.get(postion).getTypeId() + "");
                callback.getDate(bundle);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Receives a Bundle whose typeId entry holds the chosen book type id.
     */
    public interface getDateCallback {
        public void getDate(Bundle bundle);
    }

}
