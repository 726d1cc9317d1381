/*
 * Chat-member search screen. Text typed into the edit box, or submitted from the keyboard, goes to
 * requestDate, which clears the list and builds a fresh ListViewPager; its page loader calls
 * service2.searchChatMember and appends each page to the ChatUserAdapter. Pull-to-refresh reruns
 * the current word, and tapping a row opens Letter with that User under the "data" extra.
 * requestSeq is shared across calls so that replies from an earlier search are dropped once a
 * newer one has started.
 */
package com.solnelix.android.ui.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.Config;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.BaseTop;
import com.solnelix.android.ui.adapter.ChatUserAdapter;
import com.solnelix.android.utils.ListViewPager;
import com.zilunwangluo.education.student.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class SearchChat extends BaseTop {

    private ListView listView;
    private boolean isFrist = true;
    private ChatUserAdapter adapter;
    private ListViewPager pager;
    private String word;
    private EditText etSearch;
    private EditText search;
    private View up;
    /**
     * Bumped by every requestDate call; each pager callback captures its own value and compares it
     * with this field to tell whether it still belongs to the latest search.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_chat);
        listView = (ListView) findViewById(R.id.list);
        etSearch = (EditText) findViewById(R.id.edit);
        adapter = new ChatUserAdapter(this);
        listView.setAdapter(adapter);
        showSearchET();
        // Restarts the search with the current word, which is still null if nothing has been typed
        // or submitted yet.
        mPullToRefreshAttacher.addRefreshableView(listView, new PullToRefreshAttacher.OnRefreshListener() {
            @Override
            public void onRefreshStarted(View view) {
                requestDate(word);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchChat.this, Letter.class);
                intent.putExtra("data", (User) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is tested on the trimmed text, but the untrimmed text is stored and
                // searched, so " ab " is sent as " ab "; whitespace-only input starts no search.
                String text = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    word = etSearch.getText().toString();
                    // Runs on every edit, so each keystroke starts a new search; the sequence
                    // check in requestDate discards results from the earlier ones.
                    requestDate(word);
                }

            }
        };
        etSearch.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示搜索框并弹出软键盘
     */
    private void showSearchET() {
        etSearch.requestFocus();
        etSearch.setHint("请输入搜索关键词");
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);// 显示软键盘
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Continues only for IME_ACTION_SEND or an Enter key-down event; any other action
                // returns false and is left to default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                word = v.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    Toast.makeText(SearchChat.this, "请输入关键字", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                listView.setVisibility(View.VISIBLE);
                requestDate(word);
                return true;
            }
        });
    }

    /**
     * Starts a new search for word: it drops the current rows and the old pager's footer, then
     * builds a new ListViewPager that loads pages through searchChatMember. Because the pager is
     * replaced rather than reused, each search starts over from the pager's own first page.
     */
    public void requestDate(final String word) {
        final int seq = ++requestSeq;
        adapter.clear();
        if (pager != null) {
            pager.removeFootView();
        }
        pager = new ListViewPager(this, listView, new ListViewPager.PagerService() {
            // Read once when the service object is built, so every page of this search uses the
            // same user id.
            private String userId = Config.getAppConfig(
                    SearchChat.this).getUserId();

            @Override
            public void getNext(int page,
                                final ListViewPager.OnServiceFinished finished) {
                service2.searchChatMember(userId, word, "1", page,
                        new ServiceFinished<UserResultList>(SearchChat.this) {
                            @Override
                            public void onSuccess(UserResultList result) {
                                super.onSuccess(result);
                                // Stale reply, because a later requestDate has run. For example,
                                // typing "a" then "ab" gives seq 1 and 2; a late reply for seq 1
                                // sees requestSeq 2 and is ignored, without touching the adapter
                                // or calling finished.
                                if (seq != requestSeq) {
                                    return;
                                }
                                adapter.addList(result);
                                adapter.notifyDataSetChanged();
                                finished.onFinished();
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Stopping the indicator here rather than in onSuccess means it
                                // also stops for stale replies that return early.
                                mPullToRefreshAttacher
                                        .setRefreshComplete();
                            }
                        });
            }
        });
    }
}
