/*
 * Reads the whole file at the Uri into memory, then posts it as raw octet-stream bytes through one
 * shared AsyncHttpClient. The response body is parsed as JSON and passed to ret.onSuccess. A read
 * error, an HTTP failure or a body that is not JSON each go to ret.onFailure.
 */
package com.solnelix.android.utils.qiniu;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

/**
 * Uploads a file to the image host, which keeps it and answers its key ({"key": ...}); the answer
 * comes on the main thread.
 */
public class Qiniu {

    private static final String UPLOAD_URL = "http://media.example/upload";

    /**
     * One client for every upload.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void doUpload(Context context, Uri uri, final JSONObjectRet ret) {
        byte[] file;
        // Opened through the content resolver, so file and content Uris both work.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            file = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // A read failure is reported at once on the calling thread, and no request is sent.
            ret.onFailure(new QiniuException(e.toString()));
            return;
        }
        client.post(context, UPLOAD_URL, new ByteArrayEntity(file), "application/octet-stream",
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        try {
                            // The body is decoded as UTF-8; text that is not a JSON object goes to
                            // onFailure.
                            ret.onSuccess(new JSONObject(new String(body, "UTF-8")));
                        } catch (JSONException | IOException e) {
                            ret.onFailure(new QiniuException(e.toString()));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        // Uses the error's text, or "HTTP " plus the status code when there is no
                        // error.
                        ret.onFailure(new QiniuException(error != null ? error.toString() : "HTTP " + statusCode));
                    }
                });
    }
}
