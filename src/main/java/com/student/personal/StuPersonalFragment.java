/*
 * Runs the personal-center tab. It shows the stored user's name, number and avatar, opens the
 * personal screens, shares an app link through QQ, and hands the user over to the teacher app once
 * that package is installed. onCreateView inflates the layout once and reuses it, detaching it
 * from its old parent, and onResume calls setValue again so profile changes appear. Most entries
 * check the login state at click time and go to the login flow when it is false. A package-added
 * receiver, registered in onCreateView and unregistered in onDestroy, calls toTeacher to launch
 * the teacher app and broadcast the user id to it.
 */
package com.student.personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.entity.StringResult;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.utils.IsLoginUtil;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.UIHelper;
import com.student.UserDate;
import com.student.order.StuMyOrderActivity;
import com.student.popupwindows.SharepopupWindow;
import com.student.setting.StuSettingActivity;
import com.student.view.CircleImageView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StuPersonalFragment extends BaseFragment {
    private TextView mDetails, mGuanzhu, mEvaluation, mHistory, mShareApps, mSetting;
    private TextView mName, mNumbering, mCourse, mOrder, mShouChang;
    private RelativeLayout mLayout;
    /**
     * Head-image value last passed to NetImageTools, so setValue can skip reloading the same
     * avatar.
     */
    private String images;
    private CircleImageView mHead;
    /**
     * Receives QQ share callbacks and activity results; created in initView and released in
     * onDestroy.
     */
    private Tencent mTencent;
    /**
     * Inflated root kept across onCreateView calls, so inflation, listeners and the first setValue
     * happen once per fragment instance.
     */
    private View view;
    /**
     * Null until the first onCreateView; the null check keeps the receiver from being registered
     * twice.
     */
    private MyInstalledReceiver installedReceiver;
    private RecyclerView mRecyclerView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.personal_layout, container, false);
            initView(view);
            initListener();
            setValue();
        } else {
            // A cached view may still be attached to the previous container, and Android will not
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Registered once for the fragment's lifetime; onDestroy unregisters it.
        if (installedReceiver == null) {
            installedReceiver = new MyInstalledReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: data URI, and a filter with no data scheme would
            // not match them.
            filter.addDataScheme("package");
            getActivity().registerReceiver(installedReceiver, filter);
        }
        // Runs for both fresh and reused views, so the fields are looked up again and a new
        // Tencent instance is created each time.
        initView(view);

        return view;
    }

    private void initView(View view) {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        mHead = (CircleImageView) view.findViewById(R.id.head);
        mName = (TextView) view.findViewById(R.id.name);
        mNumbering = (TextView) view.findViewById(R.id.Numbering);
        mLayout = (RelativeLayout) view.findViewById(R.id.layout);

        mCourse = (TextView) view.findViewById(R.id.course);
        mOrder = (TextView) view.findViewById(R.id.order);
        mShouChang = (TextView) view.findViewById(R.id.shou_chang);
        mGuanzhu = (TextView) view.findViewById(R.id.guanzhu);

        mDetails = (TextView) view.findViewById(R.id.details);
        mEvaluation = (TextView) view.findViewById(R.id.evaluation);
        mHistory = (TextView) view.findViewById(R.id.history);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mShareApps = (TextView) view.findViewById(R.id.share_apps);
        mSetting = (TextView) view.findViewById(R.id.setting);
        // The share entry is shown only to signed-in users; this check runs whenever initView
        // runs, not on resume.
        if (IsLoginUtil.getLoginState(getActivity())) {
            mShareApps.setVisibility(View.VISIBLE);
        } else {
            mShareApps.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        // The receiver field is set in onCreateView, so the null check only matters when no view
        // was ever created.
        mTencent.releaseResource();
        if (installedReceiver != null) {
            getActivity().unregisterReceiver(installedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Every entry except settings and sharing reads the login state when clicked, not when bound,
     * so a later login takes effect without rebuilding listeners; signed-out users go to
     * IsLoginUtil.goLogin instead.
     */
    private void initListener() {

        mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuPayDetailsActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuGuanZhuActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuMyEvaluateActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), StuSettingActivity.class));

            }
        });

        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    // Wraps the stored avatar URL in a one-element array, the form the picture
                    // viewer takes.
                    String image = UserDate.getUserDate(getActivity()).getUser().getHeadImg();
                    String urls[] = new String[1];
                    urls[0] = image;
                    UIHelper.toPictureShow(getActivity(), urls, false);
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuMyCurriculumActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mShouChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuShouCangAcitivty.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuPersonalMessageActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), StuMyOrderActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });

        mShareApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fetches the link to share first; the popup opens only from the success callback,
                // with the returned string, a fixed title and summary, and the logo.png name.
                service2.postUrl(new ServiceFinished<StringResult>(getActivity(),true) {
                    @Override
                    public void onSuccess(StringResult stringResult) {
                        super.onSuccess(stringResult);

                        new SharepopupWindow().initPopuptWindow(getActivity(), mShareApps, stringResult.getResults(), "", "知行课堂", "让更多的小伙伴一起来学习吧。", mTencent, new BaseUiListener(), "logo.png");
                    }
                });
            }
        });

        mHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsLoginUtil.getLoginState(getActivity())) {
                    startActivity(new Intent(getActivity(), VideoRecordActivity.class));
                } else {
                    IsLoginUtil.goLogin(getActivity());
                }
            }
        });


    }

    /**
     * Turns the QQ share outcome into a short toast: success, the SDK's error message, or
     * cancellation.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity(), e.errorMessage.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "分享已取消", Toast.LENGTH_SHORT).show();
        }
    }

    public class MyInstalledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data URI has the "package:" form; its scheme-specific part is the bare
                // package name.
                String packageName = intent.getData().getSchemeSpecificPart();

                // Only an install of the teacher package triggers the handoff; every other install
                // is just logged.
                if (packageName.equals("com.zilunwangluo.education.teacher")) {
                    toTeacher();
                }
                Log.i("installer", "安装了 :" + packageName);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.i("installer", "卸载了 :" + intent.getDataString());
            }
        }
    }

    /**
     * Launches the installed teacher app, then broadcasts the current user's id to that package.
     */
    private void toTeacher() {
        Intent intent = new Intent();
        PackageManager pm = getActivity().getPackageManager();
        // The empty Intent above is replaced by the launch intent the package manager builds for
        // that package.
        intent = pm.getLaunchIntentForPackage("com.zilunwangluo.education.teacher");
        // NEW_TASK and RESET_TASK_IF_NEEDED start or bring forward the teacher app's own task, and
        // CLEAR_TOP drops activities above the launched one if it is already running.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // from_student marks the launch as coming from this app.
        intent.putExtra("from_student", true);
        getActivity().startActivity(intent);
        Intent intent1 = new Intent("com.edu.IDReciver");
        // setAction overwrites the action given to the constructor, so the broadcast goes out as
        // studenttoteacherid.
        intent1.setAction("studenttoteacherid");
        // setPackage limits delivery to receivers in the teacher package.
        intent1.setPackage("com.zilunwangluo.education.teacher");
        intent1.putExtra("id", UserDate.getUserDate(getActivity()).getUser().getId());
        getActivity().sendBroadcast(intent1);
    }

    /**
     * Copies an asset to the file at path in 1 KB chunks and returns true only when the whole copy
     * finished without an IOException. An existing file is overwritten because FileOutputStream
     * truncates it. Any failure prints the stack trace and returns false.
     */
    public boolean copyApkFromAssets(Context context, String fileName, String path) {
        boolean copyIsFinish = false;
        try {
            InputStream is = context.getAssets().open(fileName);
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the i bytes actually read.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

    /**
     * Returns true exactly when the package manager finds pkgName; a NameNotFoundException leaves
     * packageInfo null, so the result is false.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the cached user from UserDate; a missing user and an empty id both show the signed-out
     * label and hide the number row.
     */
    private void setValue() {
        User user = UserDate.getUserDate(getActivity()).getUser();
        if (user == null) {
            mName.setText("未登录");
            mNumbering.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(user.getId())) {
            mName.setText(user.getNickname());
            // The number row shows the username, not the id.
            mNumbering.setText("编号: " + user.getUsername());
            mNumbering.setVisibility(View.VISIBLE);
            // Reloads the avatar only when the head-image value differs from the one last loaded;
            // images then records the new value.
            if (images != user.getHeadImg()) {
                NetImageTools.getInstance().setImage(mHead, R.drawable.ic_user, NetImageTools.getRealUrl(user.getHeadImg()));
                images = user.getHeadImg();
            }
        } else {
            mName.setText("未登录");
            mNumbering.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the tab becomes visible again, so name, number and avatar follow changes made
     * in other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        setValue();
    }

    /**
     * Only RESULT_OK results are forwarded to mTencent; other result codes stop at the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享的结果需要交给 Tencent 处理
        if (resultCode == Activity.RESULT_OK) {
            if (mTencent != null)
                mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
