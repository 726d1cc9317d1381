/*
 * Shows a filter panel as a borderless dialog pinned to the top of the screen, full width and as
 * tall as its content, reusing one inflated view across view re-creations.
 */
package com.student.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zilunwangluo.education.student.R;

/**
 * 筛选对话框
 */

public class SortDialogs extends DialogFragment{
    private Window window;
    private View rootView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once; on later calls it is first detached from its previous
        // parent, because Android refuses to add a view that already has a parent.
        if(rootView==null){
            getDialog().setCanceledOnTouchOutside(true);
            rootView = inflater.inflate(R.layout.new_filter_dialog_layout, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(com.uuzuche.lib_zxing.R.color.transparent);
        // The 100 px top padding on the decor view pushes the top-anchored panel down from the
        // screen edge.
        window.getDecorView().setPadding(0, 100, 0, 0);
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return rootView;
    }
}
