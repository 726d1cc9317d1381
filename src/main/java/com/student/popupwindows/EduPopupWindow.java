package com.student.popupwindows;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popups' window: a drop-down fills only the space below its anchor.
 */
public class EduPopupWindow extends PopupWindow {

    public EduPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Screen height minus the anchor's bottom edge: a 1920 px screen with a 100 px anchor at y
        // 200 gives 1620. It is set before showing.
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - location[1] - anchor.getHeight());
        super.showAsDropDown(anchor);
    }
}
