/*
 * Book search page: a search box, a list of hot searches, and a flow layout of past search terms
 * kept in ACache under "searchTagList". A keyboard search, a tap on a hot item, or a tap on a
 * history tag opens BookFilterActivity with the term in the "searchKey" extra. The first two also
 * append the term to the history when it is new and save the whole list again. The history section
 * is hidden when nothing is cached, is shown again in onResume once tagList has entries, and the
 * delete icon clears both memory and cache.
 */
package com.student.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnelix.android.ui.activity.BaseTop;
import com.student.ACache;
import com.student.book.adapter.BookSearchHotAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class BookSearchActivity extends BaseTop {
    private ImageView mBack;
    private EditText mEdit;
    private ImageView mEditClear;
    private ImageView mDelete;
    private RelativeLayout mHistoryLayout;
    private TagFlowLayout mTagflowlyout;
    private RecyclerView mRecyclerView;
    private ArrayList<String> list;
    private BookSearchHotAdapter adapter;
    private ACache aCache;
    /**
     * The history is stored under this key as one serialized list object.
     */
    private String TAG_ACACHE_KEY = "searchTagList";
    /**
     * BookFilterActivity reads the search term from this extra name.
     */
    private String SEARCH_KEY = "searchKey";
    private ArrayList<String> tagList;
    private TagAdapter tagAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.book_search_layout);
        initView();
        initListener();
    }

    private void initView() {
        aCache = ACache.get(this);
        mBack = findViewById(R.id.back);
        mEdit = findViewById(R.id.edit);
        mEditClear = findViewById(R.id.edit_clear);
        mDelete = findViewById(R.id.delete);
        mHistoryLayout = findViewById(R.id.historyLayout);
        mTagflowlyout = findViewById(R.id.tagflowlyout);
        mRecyclerView = findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        list.add("0");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        // Hot-item clicks read list.get(position), so the adapter's positions must match this
        // list's order.
        adapter = new BookSearchHotAdapter(this, R.layout.book_search_list_item_layout, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The cache returns a plain Object, hence the cast; it is null when nothing has been saved
        // yet or after the delete icon removed the key.
        tagList = (ArrayList<String>) aCache.getAsObject(TAG_ACACHE_KEY);
        if (tagList == null) {
            mHistoryLayout.setVisibility(View.GONE);
            tagList = new ArrayList<>();
        }
        // The tag adapter holds this same tagList object, so later in-place adds and clears show
        // up after notifyDataChanged without building a new adapter.
        tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTextVeiw(s);
            }
        };
        mTagflowlyout.setAdapter(tagAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Searches add to tagList without refreshing the tags, so returning from
        // BookFilterActivity refreshes and reveals them here; this method never hides the section.
        if (tagList.size() > 0) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
        tagAdapter.notifyDataChanged();
    }

    private TextView getTextVeiw(String item) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.stu_filter_item_layout, mTagflowlyout, false);
        view.setText(item);
        return view;
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared in place so the tag adapter's reference stays valid, and the
                // cache key is removed so the next launch reads null.
                tagList.clear();
                tagAdapter.notifyDataChanged();
                aCache.remove(TAG_ACACHE_KEY);
                mHistoryLayout.setVisibility(View.GONE);
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false lets the
                // default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The duplicate check uses the untrimmed text while the extra gets the trimmed
                    // text, so " novel" and "novel" become two history entries that lead to the
                    // same search.
                    if (!tagList.contains(mEdit.getText().toString())) {
                        tagList.add(mEdit.getText().toString());
                        aCache.put(TAG_ACACHE_KEY, tagList);
                    }
                    startActivity(new Intent(BookSearchActivity.this, BookFilterActivity.class).
                            putExtra(SEARCH_KEY, mEdit.getText().toString().trim()));
                }
                return false;
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    mEditClear.setVisibility(View.VISIBLE);
                } else {
                    mEditClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with length 0, which hides the clear icon
                // again.
                mEdit.setText("");
            }
        });
        adapter.setOnItemClickListener(new BookSearchHotAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Same history rule as a keyboard search: a new term is appended and the whole
                // list is saved again.
                if (!tagList.contains(list.get(position))) {
                    tagList.add(list.get(position));
                    aCache.put(TAG_ACACHE_KEY, tagList);
                }
                startActivity(new Intent(BookSearchActivity.this, BookFilterActivity.class).
                        putExtra(SEARCH_KEY, list.get(position)));
            }
        });
        mTagflowlyout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a history tag neither reorders nor re-saves the list; returning true
                // marks the tap as handled.
                startActivity(new Intent(BookSearchActivity.this, BookFilterActivity.class).
                        putExtra(SEARCH_KEY, tagList.get(position)));
                return true;
            }
        });
    }
}
