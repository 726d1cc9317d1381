/*
 * Shows the signed-in user's event notices in a paged, pull-to-refresh list. On creation it titles
 * the bar with the unread count, fills the list from a per-user cache, then starts a ListViewPager
 * whose pages come from service2.getEvents. Each refresh swaps in a new pager. The first page of
 * every load clears the list and overwrites the cache, and every successful page resets
 * Unread.unreadNotice to zero. Separately, a setEventIsRead request for the user is sent on each
 * creation.
 */
package com.solnelix.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.Config;
import com.solnelix.android.Unread;
import com.solnelix.android.entity.EventResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.service.url.RestApi;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.ui.adapter.EventAdapter;
import com.solnelix.android.utils.HttpUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.ListViewPager;
import com.solnelix.android.utils.cache.Cache;
import com.solnelix.android.utils.cache.CacheService;
import com.zilunwangluo.education.student.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class EventActivity extends Base {
    /**
     * Prefix of the cache key; the user id is appended so each account keeps its own cached first
     * page.
     */
    public static final String CACHE_KEY="cache_key";
    /**
     * list
     */
    private ListView listView;
    /**
     * adapter
     */
    private EventAdapter adapter;

    private ListViewPager pager;
    /**
     * count
     */
    private int count;

    /**
     * Read inside getNext at request time, so it must be assigned before requestData runs.
     */
    private String userId;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // count is kept across recreation under the same "data" key that onCreate reads from the
        // launch intent.
        outState.putInt("data", count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        if (savedInstanceState != null) {
            count = savedInstanceState.getInt("data");
        } else {
            count = getIntent().getIntExtra("data", 0);
        }
        // With Unread.unreadNotice at 3 the title becomes 消息通知（3条新的）; at zero or below the plain
        // title stays. The title is set only here, so resetting the counter after loading leaves
        // it unchanged until the activity is created again.
        String pageTitle = "消息通知";
        if (Unread.unreadNotice > 0) {
            pageTitle = pageTitle + "（"+Unread.unreadNotice+"条新的）";
        }
        getSupportActionBar().setTitle(pageTitle);
        // Assigned before requestData below, because the pager's requests read this field.
        userId = Config.getAppConfig(this).getUserId();
        listView = (ListView) findViewById(R.id.list);

        View view = LayoutInflater.from(this).inflate(R.layout.view_divide, null);
        // The divider header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view);

        adapter = new EventAdapter(this);
        listView.setAdapter(adapter);
        adapter.setSimpleOnItemClickListener(listView);

        // Cached content is shown before the network request; the first page's answer clears the
        // adapter, so the cached rows are replaced rather than duplicated.
        getCache();
        requestData();
        mPullToRefreshAttacher.addRefreshableView(listView, new PullToRefreshAttacher.OnRefreshListener() {
            @Override
            public void onRefreshStarted(View view) {
                requestData();
            }
        });

        // Sent on every creation alongside the list loading, without waiting for it and with no
        // result handler passed.
        new HttpUtil(this).ajax(RestApi.getUrl("setEventIsRead?userId="+Config.getAppConfig(this).getUserId()), String.class, null);
    }

    private void getCache() {
        // The key is CACHE_KEY plus the current user id, the same key requestData writes page 1
        // under. With no entry or null content, the list stays empty until the network answers.
        Cache cache = CacheService.getCache(this, CACHE_KEY + Config.getAppConfig(this).getUserId());
        if (cache != null && cache.getContent() != null) {
            // The cached text is the JSON that requestData stored from a page-1 result.
            EventResultList list = Jsoner.parseObjectAgency(cache.getContent(), EventResultList.class);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new pager, whose first page clears the list; the old pager's footer is removed
     * first so two footers never stack on the list.
     */
    public void requestData() {
        if (pager != null) {
            pager.removeFootView();
        }
        // service2 comes from Base; the page number is supplied by the pager.
        pager = new ListViewPager(this, listView, new ListViewPager.PagerService() {
            @Override
            public void getNext(final int page, final ListViewPager.OnServiceFinished finished) {
                service2.getEvents(null, userId, null, page, new ServiceFinished<EventResultList>(EventActivity.this) {
                    @Override
                    public void onSuccess(EventResultList list) {
                        super.onSuccess(list);
                        // Page 1 replaces the rows shown so far and is the only page written to the
                        // cache, matching what getCache shows on the next open.
                        if (page == 1) {
                            adapter.clear();
                            Cache cache = new Cache();
                            cache.setContent(JSON.toJSONString(list));
                            cache.setUrl(CACHE_KEY + Config.getAppConfig(EventActivity.this).getUserId());
                            CacheService.saveOrUpdate(EventActivity.this, cache);
                        }
                        adapter.addList(list);
                        adapter.notifyDataSetChanged();
                        // Handed back to the pager only from onSuccess, after the rows are already
                        // in the adapter.
                        finished.onFinished();
                        // Runs on every successful page, so the spinner started by a pull stops
                        // once that load's first page arrives.
                        mPullToRefreshAttacher.setRefreshComplete();
                        Unread.unreadNotice = 0;
                    }
                });
            }
        });
    }
}
