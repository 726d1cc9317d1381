/*
 * Builds static map image URLs from coordinates, launches image crop screens, reserves a
 * MediaStore entry for a camera photo and saves a captured thumbnail. Map URLs are plain string
 * concatenation, and the single-string overload picks the map service by device language. Crop
 * requests go either through the Crop library into the app cache directory, or through the system
 * crop intent, which writes beside the source file. In both cases the result comes back to the
 * activity through onActivityResult. createImagePathUri reserves a MediaStore row for a camera
 * capture, while savePhoto writes the bitmap from a capture result into one fixed cache file.
 */
package com.solnelix.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class APIs {

    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Both coordinates are inserted unchanged, as the map center and as a blue marker labelled S.
     * %7C is the URL-encoded pipe that separates the marker's style fields.
     */
    public static String getStaticMapUrl(String lat, String lng) {


        return "http://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=14&size=400x400&sensor=false&markers=color:blue%7Clabel:S%7C" + lat + "," + lng;

    }

    /**
     * Expects latitude and longitude in one "lat,lng" string and does no validation, so a string
     * without a comma throws ArrayIndexOutOfBoundsException in the Chinese branch.
     */
    public static String getStaticMapUrl(String latlng) {


        String lang = Locale.getDefault().getLanguage();
        // For a Chinese locale the Baidu static image service is used, and it takes longitude
        // first: "31.2,121.5" is split and emitted as center and marker "121.5,31.2". Other
        // locales pass the string to the Google map as given.
        if ("zh".equals(lang)) {

            String[] segments = latlng.split(",");

            return "http://api.map.baidu.com/staticimage?width=400&height=200&center=" + segments[1] + "," + segments[0] + "&markers=" + segments[1] + "," + segments[0] + "&zoom=16&markerStyles=l,o,0xff0000";

        } else {

            return "http://maps.googleapis.com/maps/api/staticmap?center=" + latlng + "&zoom=16&size=400x200&sensor=false&markers=color:blue%7Clabel:S%7C" + latlng;

        }

    }

    /**
     * The cropped image is written to fileName in the app cache directory and limited to at most x
     * by y pixels.
     */
    public static void caiJian(Activity activity, Uri source, String fileName, int x, int y, int requestCode) {

        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), fileName));
        new Crop(source).output(destination).withMaxSize(x, y).start(activity);

    }

    public static void caiJian(Activity activity, Uri uri, int requestCode) {
        String path = uri.getPath();

        // Inserts "-crop" before the last dot, so "/pics/a.jpg" becomes "/pics/a-crop.jpg". A path
        // with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String newPath = path.substring(0, path.lastIndexOf("."))+"-crop"+ path.substring(path.lastIndexOf("."));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("scale", true);// 是否保留比例
        intent.putExtra("aspectX", 1);// 设置宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 设置裁剪图片宽高
        intent.putExtra("outputY", 400);

        File file = new File(newPath);
        Uri Uri_tempFile = null;
        // EXTRA_OUTPUT is set only when the crop file is created here, so if that file already
        // exists the intent carries no output extra. If creating it fails, the output uri is the
        // source uri itself.
        if (!file.exists()) {
            try {
                file.createNewFile();
                Uri_tempFile = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri_tempFile);
            } catch (IOException e) {
                e.printStackTrace();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

        }

        activity.startActivityForResult(intent, requestCode);


    }


    /**
     * Works like the fileName overload but always writes to the cache file "cropped", so each crop
     * replaces the previous one.
     */
    public static void caiJian(Activity activity, Uri source, int x, int y, int requestCode) {


        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
        new Crop(source).output(destination).withMaxSize(x, y).start(activity);

    }

    public static Uri imageUriFromCamera;

    /**
     * 创建图片地址uri,用于保存拍照后的照片
     *
     * @param context
     * @return 图片的uri
     */
    public static Uri createImagePathUri(Context context) {
        // The display name is the capture time formatted as yyyyMMdd_HHmmss, and DATE_TAKEN holds
        // the same instant in milliseconds, so the two fields agree.
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeFormatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // Falls back to internal media storage when external storage is not mounted.
        // ContentResolver.insert can return null, and that null is passed straight to the caller.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);// 获取外部存储的uri
        } else
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
    }


    /**
     * Reads the bitmap from the result extras under "data". Every call writes to the same file,
     * pictemp/test.jpeg in the cache directory, so each photo overwrites the previous one. Returns
     * that path, or null when there are no extras, no bitmap, or the write throws.
     */
    public static String savePhoto(Activity activity, Intent data) {
        File dir = new File(activity.getCacheDir().toString() + File.separator + "pictemp");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File myCaptureFile = new File(dir, "test.jpeg");
        if (!myCaptureFile.exists()) {
            try {
                myCaptureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            if (bitmap == null) {
                return null;
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality argument 100 has no effect, and the file holds
                // PNG data despite its .jpeg name.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.i("图片", "已经保存");
                // Logs the decoded bitmap's in-memory size in KB, not the size of the file
                // written.
                Log.i("图片大小：", bitmap.getByteCount() / 1024 + "K");
                return myCaptureFile.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
