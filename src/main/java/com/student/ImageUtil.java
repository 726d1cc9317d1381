/*
 * Turns a picture Uri into a filesystem path. File Uris give their path part directly, content
 * Uris are looked up in the DATA column through the content resolver, and any other scheme or
 * failure yields null.
 */
package com.student;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtil {

    /** The file path of a file or media Uri; null when it has none. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] column = {MediaStore.Images.Media.DATA};
            // The try-with-resources block closes the cursor; query may return null, which the
            // check below covers.
            try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
