package com.student.live.adapter;

import android.content.Context;

import com.solnelix.android.entity.User;
import com.student.personal.adapter.NewGuanZhuAdapter;

import java.util.ArrayList;

/**
 * Users who favourited a course, or a user's fans: one row per user with nickname and head image,
 * the same rows as the followed-teachers list.
 */
public class CollectionAdapter extends NewGuanZhuAdapter {

    public CollectionAdapter(Context context, int resourceId, ArrayList<User> data) {
        // Rows and data handling are all NewGuanZhuAdapter's. This type adds nothing.
        super(context, resourceId, data);
    }
}
