/*
 * An Application subclass that sets up app-wide services once per process and frees image memory
 * when the system runs low. onCreate stores the application context in a static field, starts
 * JPush, creates the AppService instance and tunes AQuery's network and bitmap cache limits. It
 * then configures the global Universal Image Loader with default display options. initSmallVideo
 * is separate and static: when called, it sets the video cache path and initializes the VCamera
 * recorder.
 */
package com.solnelix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.solnelix.android.service.pethttp.AppService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zilunwangluo.education.student.R;

import java.io.File;

import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.util.DeviceUtils;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static Context mContext;
    public static String Lan = "";
    public static String Lat = "";

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears both AQuery's bitmap cache and Universal Image Loader's memory cache. System.gc
        // only requests a collection and does not force one.
        BitmapAjaxCallback.clearCache();
        System.gc();

        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onCreate() {
        mContext = getApplicationContext();

        JPushInterface.init(this);     		// 初始化 JPush
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志

        AppService.getInstance(this);
        // Allows at most 8 concurrent AQuery network requests; the following calls cap its bitmap
        // caches by entry count and pixel count.
        AjaxCallback.setNetworkLimit(8);
        BitmapAjaxCallback.setIconCacheLimit(40);
        BitmapAjaxCallback.setCacheLimit(100);
        BitmapAjaxCallback.setPixelLimit(1000000);
        BitmapAjaxCallback.setMaxPixelLimit(200000000);

        // 使用ImageLoader之前初始化

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_4444 uses 2 bytes per pixel instead of 4, which halves decoded bitmap memory at
        // some cost in colour quality. EXACTLY scales images down to the target view size.
        DisplayImageOptions defalutImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
                .decodingOptions(options)
                .showImageOnFail(R.drawable.ic_load_faild)
                .showImageOnLoading(R.drawable.qz_icon_default_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();


        // The memory cache is 20971520 bytes, which is 20 × 1024 × 1024 (20 MB), and the disk
        // cache is 200 MB. LIFO loads the most recently requested images first, and only one size
        // of each image is kept in memory. Thread priority is NORM_PRIORITY - 2, which is 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defalutImageOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(1080, 720, null)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .memoryCacheSize(20971520)
                .diskCacheSize(200 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Must run before any ImageLoader display call, or the loader has no configuration.
        ImageLoader.getInstance().init(config);

        super.onCreate();
    }


    /**
     * 初始化短视频录制SDK
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // On ZTE devices without a DCIM folder, the path is rewritten from /sdcard/ to
        // /sdcard-ext/. Everywhere else the cache is a mabeijianxi folder under DCIM.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
                        "/sdcard-ext/")
                        + "/mabeijianxi/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
        }
        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);

    }


}
