/*
 * Shows a list of placeholder strings in a pull-to-refresh, load-more list and fakes network
 * loading with delays. The refresh and load-more listeners each start a worker thread that sleeps
 * and then sends a message to the handler field. The handler runs on the main thread, changes the
 * shared list, ends the list widget's loading state and redraws. The inflated view is cached in a
 * field, so initView runs once per fragment instance even when onCreateView is called again.
 */
package com.student.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.personal.adapter.YuyueAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class StuYuYueOKFragment extends BaseFragment {
    private View view;
    private ArrayList<String> list;
    private LRecyclerView lrecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private YuyueAdapter yuyueAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view may still be attached to its old container, and a view
        // can have only one parent, so it is detached before being returned for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.stu_make_an_appointment_suc_fragment, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(final View view) {
        list = new ArrayList<String>();
        // Seeds 30 entries, "0" to "29". This same list object is handed to the adapter, so the
        // handler's later changes show up once it notifies the adapter.
        for (int i = 0; i < 30; i++) {
            list.add("" + i);
        }
        lrecyclerView = (LRecyclerView) view.findViewById(R.id.lrecyclerView);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lrecyclerView.setLayoutManager(linearLayoutManager);

        //设置分割线
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color._f0f0f0)
                .build();
        lrecyclerView.addItemDecoration(divider);

        //设置刷新时动画的颜色
        lrecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lrecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_1, android.R.color.white);
        lrecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        lrecyclerView.setRefreshProgressStyle(22);

        yuyueAdapter = new YuyueAdapter(getActivity(), R.layout.stu_yuyue_list_item, list);
        //设置适配器
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(yuyueAdapter);
        lrecyclerView.setAdapter(mLRecyclerViewAdapter);

        //adapter点击监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into the list.
                Toast.makeText(getActivity(), list.get(position), Toast.LENGTH_SHORT).show();

            }
        });
        //adapter长按监听
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Removes the pressed entry and redraws the whole list instead of animating a
                // single removal.
                list.remove(position);
                mLRecyclerViewAdapter.notifyDataSetChanged();

            }
        });
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay runs off the main thread, and the list is not touched here; message 1
                // hands the update to the handler on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Works like the refresh thread but waits 2 seconds and sends message 2, which
                // appends to the end.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(2000);
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        });
        lrecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {

            }
        });
        //自动加载
        lrecyclerView.refresh();

    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, so the worker threads' messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each refresh prepends another "-1", so "-1" entries pile up at the top: 30
                    // items become 31, and then 32 after a second refresh.
                    list.add(0, "-1");
                    // Ends the loading indicator that the refresh started; the adapter is notified
                    // afterwards so the new row appears.
                    lrecyclerView.refreshComplete(10);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Appends "0", "1" and "2" again, duplicating existing values: for example, 31
                    // items after the first refresh become 34.
                    for (int i = 0; i < 3; i++) {
                        list.add("" + i);
                    }
                    lrecyclerView.refreshComplete(10);

                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
