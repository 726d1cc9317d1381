/*
 * Shows the contacts layout under a "联系人" action-bar title and puts a search icon in the action
 * bar that opens the chat search screen.
 */
package com.student.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnelix.android.ui.activity.chat.SearchChat;
import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 * 联系人界面
 */
public class StuContactsActivity extends Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_list_layout);
        setActionBarTitle("联系人");
        setActionBarDoSomeIcon(R.drawable.search_w);
        // The icon is set first and its view is fetched afterwards, so the listener attaches to
        // the view that shows the search icon.
        getActionBarDoSomeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StuContactsActivity.this,SearchChat.class));
            }
        });
	}
}
