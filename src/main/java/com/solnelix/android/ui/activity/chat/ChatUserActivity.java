/*
 * Lists chat members for the signed-in user one page at a time through a ListViewPager.
 * requestDate empties the adapter, builds a pager whose getNext asks service2.getChatMember for
 * the requested page, then attaches the adapter to the list. Each successful page is appended to
 * the adapter and handed back to the pager.
 */
package com.solnelix.android.ui.activity.chat;

import android.os.Bundle;
import android.widget.ListView;

import com.solnelix.android.Config;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.ui.adapter.ChatUserAdapter;
import com.solnelix.android.utils.ListViewPager;
import com.zilunwangluo.education.student.R;

public class ChatUserActivity extends Base {
    /**
     * list view
     */
    private ListView listView;
    /**
     * 列表
     */
    private ChatUserAdapter adapter;

    private ListViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_user);
        listView = (ListView) findViewById(R.id.list);
        adapter = new ChatUserAdapter(this);
        // The item click handler is wired to the list here, before requestDate attaches the
        // adapter.
        adapter.setSimpleOnItemClickListener(listView);
        getSupportActionBar().setTitle(R.string.title_tuijijilu);
        requestDate();
    }

    /**
     * Clearing first means a repeat call starts from an empty list instead of appending to the old
     * rows.
     */
    public void requestDate() {
        adapter.clear();
        pager = new ListViewPager(this, listView, new ListViewPager.PagerService() {
            @Override
            public void getNext(final int page, final ListViewPager.OnServiceFinished finished) {
                // The user id is read from the config for every page; the "0" argument is passed
                // unchanged.
                service2.getChatMember(Config.getAppConfig(ChatUserActivity.this).getUserId(), "0", page, new ServiceFinished<UserResultList>(ChatUserActivity.this) {
                    @Override
                    public void onSuccess(UserResultList list) {
                        super.onSuccess(list);
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
                        finished.onFinished();
                    }
                });
            }
        });

        // Attached only after the pager has been built.
        listView.setAdapter(adapter);

    }

}
