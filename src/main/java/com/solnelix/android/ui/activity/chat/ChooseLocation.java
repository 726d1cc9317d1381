/*
 * Lets the user pick a point on an AMap map and returns it as the activity result. The map is
 * shown with compass, zoom, scale and my-location controls hidden. A marker is pinned at the
 * screen centre, and a draggable "我的位置" marker is placed at the user's coordinates. These come
 * from the stored profile or, when that has none or "0", from a one-shot location fix. A
 * successful fix replaces both userLocation and centerLoction. The "发送" button puts the chosen
 * point into the "location" extra as "lat,lng" and finishes. Lifecycle and saved-state calls are
 * forwarded to the MapView.
 */
package com.solnelix.android.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solnelix.android.Config;
import com.solnelix.android.entity.User;
import com.solnelix.android.location.Utils;
import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

public class ChooseLocation extends Base {
    /**
     * Needs onCreate, onResume, onPause, onDestroy and onSaveInstanceState forwarded from this
     * activity, which the overrides here do.
     */
    private MapView mMapView = null;
    /**
     * Taken from mMapView only after mMapView.onCreate has run.
     */
    private AMap aMap;
    /**
     * Created in initLocation; it must exist before startLocation is called.
     */
    private AMapLocationClient mLocationClient;
    /** 我的位置 */
    private AMapLocation userLocation;
    /** 选中位置 */
    private AMapLocation centerLoction;

    /**
     * Holds the most recently added screen-centre marker.
     */
    private Marker screenMarker;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView restore its state from the bundle later passed to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_map);
        mMapView = (MapView) findViewById(R.id.map);
        // Called with the same saved bundle before getMap and any of the map setup below.
        mMapView.onCreate(savedInstanceState);
        setTitle("发送位置");
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setLogoPosition(2);
        // initLocation runs first because setMyMarker may call startLocation, which uses the
        // client created there.
        initLocation();
        setMyMarker();
        getDosome2().setText("发送");
        getDosome2().setVisibility(View.VISIBLE);
        // Returns the chosen point (the fix once it has come, else the user's) as "lat,lng".
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userLocation is assigned by setMyMarker during onCreate, before any click, so
                // chosen is not null. With stored lat "31.2" and lang "121.5" and no fix yet, the
                // extra is "31.2,121.5".
                AMapLocation chosen = centerLoction != null ? centerLoction : userLocation;
                setResult(RESULT_OK, new Intent().putExtra("location",
                        chosen.getLatitude() + "," + chosen.getLongitude()));
                finish();
            }
        });
        addMarkerInScreenCenter();
    }

    private void addMarkerInScreenCenter() {
        // The camera target is converted to screen pixels, and the marker is placed by those
        // pixels rather than by coordinates.
        LatLng latlng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latlng);

        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.wozaizheli)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
    }
    @NonNull
    private void setMyMarker() {
        User user =Config.getAppConfig(this).getUser();
        // Placeholder object whose coordinates are filled from the profile below, or replaced by
        // the listener when a fix succeeds.
        userLocation = new AMapLocation("test");
        // When the stored user has non-null, non-"0" coordinates, they are used; otherwise a
        // one-shot location request starts.
        if (user.getLang() != null && user.getLat() != null && !"0".equals(user.getLang()) && !"0".equals(user.getLat())) {
            // Latitude comes from getLat and longitude from getLang; Double.parseDouble throws
            // NumberFormatException if either is not a number.
            userLocation.setLatitude(Double.parseDouble(user.getLat()));
            userLocation.setLongitude(Double.parseDouble(user.getLang()));
        } else {
            // The fix arrives later through the listener set in initLocation.
            startLocation();
        }

        // 添加一个位置
        LatLng latlng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latlng);

        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.wozaizheli)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);

        // The draggable "我的位置" marker takes userLocation's coordinates as they stand at this
        // point.
        com.amap.api.maps.model.LatLng desLatlng = new com.amap.api.maps.model.LatLng(userLocation.getLatitude(), userLocation.getLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(desLatlng);
        options.title("我的位置");
        options.draggable(true);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wozaizheli)));
        Marker marker = aMap.addMarker(options);
        marker.setTitle("我的位置");
    }

    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // Handles one result: a non-null location, successful or not, stops the client afterwards,
        // while a null callback leaves it running.
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    // 可在其中解析amapLocation获取相应内容。
                    if (aMapLocation.getErrorCode() == 0) {
                        Utils.getLocationStr(aMapLocation);
                        userLocation = aMapLocation;
                        centerLoction = aMapLocation;
                        showUserInMap(aMapLocation);
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        Toast.makeText(ChooseLocation.this, "定位失败-AmapError", Toast.LENGTH_SHORT).show();
                    }
                    mLocationClient.stopLocation();
                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Reached only from setMyMarker, when the stored coordinates are missing or "0".
     */
    private void startLocation() {
        // 启动定位
        mLocationClient.startLocation();
    }

    private void showUserInMap(AMapLocation location) {
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override calls super first, then the MapView method of the same name.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    private int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 根据比例尺，取得比例尺大小。
     * @param pixel 比例尺像素
     * @return 比例尺
     */
    private int getZoom(double pixel) {
        int zoom = 15;
        final int zoomList[] = {50, 100, 200, 500, 1000, 2000, 5000, 10000,
                20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        for (int i = 0, zoomSize = zoomList.length; i < zoomSize; i++) {
            if ((zoomList[i] - pixel) > 0) {
                zoom = (18 - i) + 2;
                break;
            }
        }
        return zoom;
    }
}
