/*
 * Adds nothing beyond BaseFragment's lifecycle behaviour; onViewCreated only calls super.
 */
package com.solnelix.android.ui.activity.common;

import android.os.Bundle;
import android.view.View;

public class GoogleAdFragment extends BaseFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
