/*
 * True only when external storage is mounted read-write; a read-only mount gives false.
 */
package cn.jpush.android.storage;

import android.os.Environment;

public final class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
