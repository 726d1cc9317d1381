/*
 * Small blocking HTTP helpers. readInputStream drains a stream into a byte array in 4 KB chunks.
 * httpGet opens a connection to the request's URL, applies its headers in insertion order and
 * returns just the status code.
 */
package cn.jiguang.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpUtils {

    /**
     * Reads until end of stream but does not close it; the caller owns the stream.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static HttpResponse httpGet(Context context, HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            for (Map.Entry<String, String> property : request.properties.entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            // getResponseCode sends the request. The body is never read, and the finally block
            // drops the connection even when this throws.
            return new HttpResponse(connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }
}
