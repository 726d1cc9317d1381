/*
 * Hosts a single FragmentChat in content_frame and titles the action bar from a string array.
 */
package com.solnelix.android.ui.activity.chat;

import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class ChatActivity extends Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        FragmentChat fragment = new FragmentChat();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Index 3 needs planets_array to hold at least four entries.
        String pageTitle[] = getResources().getStringArray(R.array.planets_array);
        getSupportActionBar().setTitle(pageTitle[3]);
    }
}
