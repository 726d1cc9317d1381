/*
 * Shows the student main screen as a swipeable stack of course cards, filled page by page from
 * either a hot-course request (by area ID and course type) or a keyword search. On the first view
 * creation, an AMap location fix sets the title city and area code. The parent area ID is then
 * fetched, which starts the first hot-course load and may offer to switch the cached city. Each
 * swiped card moves into deleteList; the next page is requested when few cards remain, and once
 * the pages run out the swiped cards are put back at the end. State is shared through static
 * fields on StuMainAcitivity, the ACache entry "city_id" and BundleDate.
 */
package com.student.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.utils.DensityUtil;
import com.solnelix.android.utils.DialogUtil;
import com.student.ACache;
import com.student.StackCardsView.BaseCardItem;
import com.student.StackCardsView.MainCardItem;
import com.student.StackCardsView.StackCardsView;
import com.student.UserDate;
import com.student.bean.BundleDate;
import com.student.bean.Course;
import com.student.bean.CourseResults;
import com.student.dialogs.MainSearchChildDialog;
import com.student.dialogs.MainSearchDialog;
import com.student.main.adapter.CardAdapter;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StuMainFragment extends BaseFragment implements AMapLocationListener, StackCardsView.OnCardSwipedListener {
    private ACache aCache;
    private StackCardsView mCardsView;
    private CardAdapter mAdapter;
    private View view;
    private TextView title;
    private MainSearchDialog mainSearchDialog;
    private AlertDialog mProgress;
    /**
     * Cards swiped off the stack, kept so they can be appended again once no further page exists.
     */
    ArrayList<BaseCardItem> deleteList;
    //声明AMapLocationClient类对象，定位发起端
    AMapLocationClient mlocationClient;
    //声明mLocationOption对象，定位参数
    public AMapLocationClientOption mLocationOption = null;
    /**
     * City name without "市", or "重新定位" after a failed fix; sent to the address chooser as the
     * "address" extra.
     */
    private String loca_city = "";
    /**
     * Starts as the AMap adcode and is then replaced by the parent ID from getAreaParentId; this
     * value is sent with each hot-course request.
     */
    private String loca_id = "";
    /**
     * Hot-course type sent to gethotCourse, "1" until MainSearchDialog reports a choice.
     */
    private String courseType = "1";
    private String searchKey;//搜索条件
    /**
     * 1-based page number; onCardDismiss raises it before a request and a failed request lowers it
     * again, never below 1.
     */
    private int page = 1;
    /**
     * Set when a filter changes so the next successful response replaces the stack instead of
     * appending to it.
     */
    private boolean isChange;
    /**
     * True once a page comes back with fewer than 21 results; onCardDismiss then recycles cards
     * instead of requesting more.
     */
    private boolean isNomore;
    /**
     * Chooses whether onCardDismiss pages through hot courses or keyword search results.
     */
    private boolean isHotCourse = true;
    /**
     * Request codes matched in onActivityResult.
     */
    public static final int ADDRESSTYPE = 1;
    public static final int SCHOOLTYPE = 2;
    public static final int SUBJECTTYPE = 3;
    private Dialog dialog;

    public StuMainFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so initView and location run only
        // once; a reused view is first detached from its old parent, since Android rejects adding
        // a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment, container, false);
            initView(view);
            location();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        aCache = ACache.get(getActivity());
        // Runs on every view creation so the shared city_id follows the cached value; until
        // setLocationAddress has stored one, the main screen's default city stays.
        String cachedCity = aCache.getAsString("city_id");
        if (!TextUtils.isEmpty(cachedCity)) {
            StuMainAcitivity.city_id = cachedCity;
        }
        return view;
    }

    private void initView(View view) {
        // Shown right away and dismissed by the first successful hot-course response.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("请等待...");
        mProgress.show();
        title = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
        mCardsView = (StackCardsView) view.findViewById(R.id.stackCardsView);
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Cards span the screen width minus 10dp; the measured height is not used.
        mCardsView.setChildWidth(width - DensityUtil.dip2px(getActivity(), 10));
        mCardsView.addOnCardSwipedListener(this);
        mAdapter = new CardAdapter();
        mCardsView.setAdapter(mAdapter);
        deleteList = new ArrayList<>();
        mainSearchDialog = new MainSearchDialog();
        mainSearchDialog.setCallBack(new MainSearchDialog.CallBack() {
            @Override
            public void onClick(String search) {
                // Both callbacks reset page to 1 and set isChange so the new results replace the
                // stack: this one switches to hot courses of the chosen type, the child one to a
                // keyword search.
                isChange = true;
                isHotCourse = true;
                page = 1;
                courseType = search;
                getHotCourse();
            }
        });
        mainSearchDialog.setChildCallBack(new MainSearchChildDialog.CallBack() {
            @Override
            public void onClick(String search) {
                isHotCourse = false;
                isChange = true;
                page = 1;
                searchKey = search;
                getCourse();
            }
        });
        view.findViewById(R.id.chooseImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainSearchDialog.show(getFragmentManager(), "mainSearchDialog");
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back under ADDRESSTYPE, where only the "重新定位" answer has an
                // effect.
                startActivityForResult(new Intent(getActivity(), StuChooseAddressActivity.class)
                        .putExtra("address", loca_city).putExtra("city_id", StuMainAcitivity.city_id), ADDRESSTYPE);
            }
        });
        view.findViewById(R.id.searchIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchSubjectHistoryAcitvity.class));
            }
        });
    }
    /**
     * Keyword search with a page size of 21, the same number onSuccess compares against to detect
     * the last page.
     */
    private void getCourse() {
        RequestParams params = new RequestParams();
        params.put("p", page + "");
        params.put("size", "21");
        params.put("searchKey", searchKey);
        service2.edufindCourses(params, new ServiceFinished<CourseResults>(getActivity()) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                // Undoes the increment from onCardDismiss so the same page is asked for next time.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CourseResults courseResults) {
                super.onSuccess(courseResults);
                if (isChange) {
                    mAdapter.clears();
                    deleteList.clear();
                    isChange = false;
                }
                List<BaseCardItem> list = new ArrayList<>();
                for (Course course : courseResults.getResults()) {
                    list.add(new MainCardItem(getActivity(), course));
                }
                mAdapter.appendItems(list);
                // A short page, such as 15 of 21, ends paging; a full page of exactly 21 leaves
                // isNomore false, so one more request is made even if it returns nothing.
                if (courseResults.getResults().size() < 21) {
                    isNomore = true;
                } else {
                    isNomore = false;
                }
            }
        });
    }

    private void getHotCourse() {
        // Requests the current page of hot courses for loca_id and courseType; the result is
        // handled like getCourse, with the same 21-item end check.
        service2.gethotCourse(page + "", loca_id, courseType, new ServiceFinished<CourseResults>(getActivity()) {
            @Override
            public void onFailed(Result result) {
                super.onFailed(result);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(CourseResults pageBean) {
                super.onSuccess(pageBean);
                if (isChange) {
                    mAdapter.clears();
                    deleteList.clear();
                    isChange = false;
                }
                List<BaseCardItem> list = new ArrayList<>();
                for (Course course : pageBean.getResults()) {
                    list.add(new MainCardItem(getActivity(), course));
                }
                mAdapter.appendItems(list);
                if (pageBean.getResults().size() < 21) {
                    isNomore = true;
                } else {
                    isNomore = false;
                }
                // Only this success path closes the progress dialog opened in initView.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * 获取当前地区的上级区域ID
     */
    private void getAreaParentId() {
        // Replaces loca_id with the server's parent area ID, then loads hot courses for it and
        // compares it with the cached city; the city name passed on is empty.
        service2.getAreaParentId(loca_id, new ServiceFinished<StringResult>(getActivity()) {
            @Override
            public void onSuccess(StringResult stringBean) {
                super.onSuccess(stringBean);
                loca_id = stringBean.getResults();
                getHotCourse();
                setLocationAddress(loca_id, "");
            }
        });
    }

    /**
     * Starts high-accuracy AMap location with a 2000 ms interval; onLocationChanged stops the
     * client after the first result, so each call yields one fix.
     */
    private void location() {
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // replace removes every "市" in the city name, so the title shows the bare name.
                loca_city = amapLocation.getCity().replace("市", "");//城市信息
                mlocationClient.stopLocation();
                StuMainAcitivity.lat = amapLocation.getLatitude() + "";
                StuMainAcitivity.lan = amapLocation.getLongitude() + "";
                // The coordinates are stored as strings both in StuMainAcitivity's static fields
                // and on the current user; StuMainAcitivity.lan and setLang both receive the
                // longitude.
                UserDate.getUserDate(getActivity()).getUser().setLang(amapLocation.getLongitude() + "");
                UserDate.getUserDate(getActivity()).getUser().setLat(amapLocation.getLatitude() + "");
                title.setText("手艺 - " + loca_city);//标题设置当前城市
                loca_id = amapLocation.getAdCode();//地区ID
                // The hot-course load waits for the parent area ID.
                getAreaParentId();
            } else {
                //定位失败
                mlocationClient.stopLocation();
                Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
                loca_city = "重新定位";
                // After a failed fix no courses are loaded; city_id falls back to "110100" only if
                // no city was cached earlier.
                if (TextUtils.isEmpty(aCache.getAsString("city_id"))) {
                    StuMainAcitivity.city_id = "110100";
                }
            }
        }
    }

    /**
     * 设置当前地址
     */
    private void setLocationAddress(final String city_id, final String city_name) {
        // With no cached city, the located ID is stored silently; with a different cached ID, the
        // user is asked before switching; with the same ID, nothing happens.
        String address = aCache.getAsString("city_id");
        if (TextUtils.isEmpty(address)) {
            StuMainAcitivity.city_id = city_id;
            aCache.put("city_id", city_id);//存储当前地址
            return;
        }
        if (!address.equals(city_id)) {
            dialog = DialogUtil.createDoubleAlertDialog(getActivity(),
                    "提示", "定位到新的城市要切换吗？", "取消", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel leaves both the cache and StuMainAcitivity.city_id unchanged;
                            // OK stores the new ID and the city name, which is empty when called
                            // from getAreaParentId.
                            if (v.getId() == R.id.cancel) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.ok) {
                                dialog.dismiss();
                                StuMainAcitivity.city_id = city_id;
                                aCache.put("city_id", city_id);//存储当前地址
                                aCache.put("city_name", city_name);//存储当前地址
                            }
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADDRESSTYPE:
                    // Only the "重新定位" answer restarts location; any other address is ignored here.
                    if (data.getStringExtra("address").equals("重新定位")) {
                        Toast.makeText(getActivity(), "定位中", Toast.LENGTH_SHORT).show();
                        location();
                    }
                    break;
                case SCHOOLTYPE:
                    // The school and subject results are forwarded to the radio_live tab through
                    // toFragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("school", data.getStringExtra("school"));
                    toFragment(bundle, R.id.radio_live);
                    break;
                case SUBJECTTYPE:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("subject", data.getStringExtra("subject"));
                    bundle1.putString("id", data.getStringExtra("id"));
                    bundle1.putString("subject1_id", data.getStringExtra("subject1_id"));
                    toFragment(bundle1, R.id.radio_live);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Watches package install and removal; when the added package's data string is the teacher
     * app's "package:" URI, that app is opened through toTeacher.
     */
    public class MyInstalledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getDataString();
                if (packageName.equals("package:com.zilunwangluo.education.teacher")) {
                    // 检测到安装了教师端应用，打开应用
                    toTeacher();
                }
                Log.i("InstallReceiver", "安装了 :" + packageName);
            }
            if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getDataString();
                Log.i("InstallReceiver", "卸载了 :" + packageName);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The location client is destroyed here, which per the comment also ends the local
        // location service.
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        deleteList.clear();
    }

    /**
     * Shows the main screen's tab viewId, which reads the bundle from BundleDate when it is shown.
     */
    private void toFragment(Bundle bundle, int viewId) {
        // The bundle is stored before the radio button is checked, so it is already in place when
        // the tab becomes visible.
        BundleDate.getBundleDate().setBundle(bundle);
        ((RadioButton) getActivity().findViewById(viewId)).setChecked(true);
    }

    /**
     * Opens the teacher app with a "from_student" flag, then broadcasts the student's user ID to
     * it.
     */
    private void toTeacher() {
        Intent mIntent = new Intent();
        PackageManager packageManager = getActivity().getPackageManager();
        mIntent = packageManager.getLaunchIntentForPackage("com.zilunwangluo.education.teacher");
        // Starts the app in its own task, clears activities above its launch activity and resets
        // the task if needed.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mIntent.putExtra("from_student", true);
        getActivity().startActivity(mIntent);
        // setAction below replaces the action given here, so the broadcast is sent with
        // "studenttoteacherid".
        Intent intent = new Intent("com.edu.IDReciver");
        //设置广播的动作
        intent.setAction("studenttoteacherid");
        intent.putExtra("id", UserDate.getUserDate(getActivity()).getUser().getId());
        //发送广播
        getActivity().sendBroadcast(intent);
    }

    /**
     * Drag progress is not used; only a completed dismissal changes the stack.
     */
    @Override
    public void onCardScrolled(View view, float progress, int direction) {

    }

    @Override
    public void onCardDismiss(int direction) {
        // The top card is at index 0; it moves into deleteList. For example, after 17 of 21 cards
        // are swiped 4 remain, so page 2 is requested. Once isNomore is set, the next dismissal
        // appends every card collected so far, earlier pages included, and later dismissals each
        // recycle one card.
        deleteList.add(mAdapter.getItems(0));
        mAdapter.remove(0);
        if (!isNomore) {
            if (mAdapter.getCount() < 5) {
                page++;
                if (isHotCourse) {
                    getHotCourse();
                } else {
                    getCourse();
                }
            }
        } else {
            mAdapter.appendItems(deleteList);
            deleteList.clear();
        }
    }

    /**
     * 将assets文件夹下的文件复制到指定路径
     *
     * @param context  上下文
     * @param ApkName  assets中的文件名
     * @param copyPath 目标文件路径
     */
    public boolean copyApkFromAssets(Context context, String ApkName, String copyPath) {
        boolean copyIsFinish = false;
        try {
            InputStream is = context.getAssets().open(ApkName);
            File file = new File(copyPath);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at the end of the stream, which stops the loop.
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
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false here.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
