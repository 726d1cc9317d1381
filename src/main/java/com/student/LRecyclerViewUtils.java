/*
 * Applies the app's shared list look to an LRecyclerView that the caller passes in, and returns
 * that same instance so the call can be chained.
 */
package com.student;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zilunwangluo.education.student.R;

public class LRecyclerViewUtils {

    /** A vertical list with the app's refresh header and paging footer. */
    public static LRecyclerView initLRecyclerView(Context context, LRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The header and footer get the same three colours, so the refresh and paging indicators
        // match.
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        // The footer texts for loading, for everything shown, and for a network error that asks
        // for a tap to retry, in that order.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setRefreshProgressStyle(22);
        return recyclerView;
    }
}
