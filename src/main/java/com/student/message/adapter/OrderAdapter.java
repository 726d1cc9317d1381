package com.student.message.adapter;

import android.content.Context;

import com.student.personal.adapter.CurriculumAdapter;

import java.util.ArrayList;

/**
 * The order notices' rows: each string is a class name shown as the row's name.
 */
public class OrderAdapter extends CurriculumAdapter {

    /**
     * The parent is com.student.personal.adapter.CurriculumAdapter, not the one in this package.
     */
    public OrderAdapter(Context context, int ResourceID, ArrayList<String> d) {
        super(context, ResourceID, d);
    }
}
