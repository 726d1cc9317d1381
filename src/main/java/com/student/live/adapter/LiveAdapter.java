package com.student.live.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The live-class grid: one numbered cell per class name.
 */
public class LiveAdapter extends VideoCourseArrangementAdapter {

    public LiveAdapter(Context context, int resourceId, ArrayList<String> data) {
        // All numbering and binding are VideoCourseArrangementAdapter's.
        super(context, resourceId, data);
    }
}
