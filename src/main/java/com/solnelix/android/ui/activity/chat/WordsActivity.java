/*
 * Shows one block of text, passed under the "data" intent extra, and renders it through
 * TextViewTool with a fixed title.
 */
package com.solnelix.android.ui.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.TextViewTool;
import com.zilunwangluo.education.student.R;

public class WordsActivity extends Base {

    private String words;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("data", words);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_words);
        // Saved state takes precedence over the intent, so the text survives recreation;
        // onSaveInstanceState writes it back under the same "data" key.
        if (savedInstanceState != null) {
            words = savedInstanceState.getString("data");
        } else {
            words = getIntent().getStringExtra("data");
        }

        getSupportActionBar().setTitle(R.string.neirong);

        TextView textView = (TextView) this.findViewById(com.github.jdsjlzx.R.id.text);
        TextViewTool.setContent(this, textView, words);
    }

    public void onExit(View view) {
        this.finish();

    }
}
