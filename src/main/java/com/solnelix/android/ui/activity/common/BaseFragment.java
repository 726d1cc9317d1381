/*
 * Base fragment that reports page start and end to Umeng analytics on resume and pause. On resume
 * it restarts JPush if push is stopped, and it stops the shared AppService when destroyed or
 * detached.
 */
package com.solnelix.android.ui.activity.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.solnelix.android.service.pethttp.AppService;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    protected AppService service2;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        if (JPushInterface.isPushStopped(getActivity())) {
            JPushInterface.resumePush(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and onDetach call stop on the AppService instance with true, so teardown
        // runs whichever of them fires.
        AppService.getInstance(getActivity()).stop(getActivity(), true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppService.getInstance(getActivity()).stop(getActivity(), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // service2 is assigned only in onAttach, so subclasses can rely on it only after the
        // fragment is attached.
        service2 = AppService.getInstance(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
