package com.student.live.adapter;

import android.content.Context;

import com.student.bean.Evaluate;
import com.student.personal.adapter.MyEvaluateAdapter;

import java.util.ArrayList;

/**
 * A course's comments, in the same rows as the user's own comments.
 */
public class EvaluateAdapter extends MyEvaluateAdapter {

    public EvaluateAdapter(Context context, int resourceId, ArrayList<Evaluate> data) {
        // All binding is MyEvaluateAdapter's. This type only names the course use.
        super(context, resourceId, data);
    }
}
