package com.fenbetia;

import java.io.IOException;

import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The fetcher {@link HttpFetcher#getInstance()} makes: Apache HttpClient, with the JVM's proxy
 * settings (see WPSCore.setProxy). Its events go to the library's log.
 */
public class DefaultFetcher extends HttpFetcher
{
    /**
     * Volatile, so a version set on one thread is seen by requests made on others; while null, no
     * User-Agent header is sent.
     */
    private static volatile String version;

    /**
     * One system-configured client serves every request of this fetcher.
     */
    private final CloseableHttpClient client = HttpClients.createSystem();

    public DefaultFetcher()
    {
    }

    public static void setVersion(String v)
    {
        version = v;
    }

    /** Events are written to the log as they come, so a session needs nothing prepared. */
    static void prepare(String key, int sessionId)
    {
    }

    public static void logEvent(String key, int sessionId, String eventName, String info)
    {
        log.info(key + " " + sessionId + " " + eventName + " " + info);
    }

    @Override
    protected ResponseBase open(String url) throws IOException
    {
        return execute(new HttpGet(url));
    }

    /** Posts the text that {@link HttpFetcher#fetch(String, String)} is given. */
    @Override
    protected ResponseBase open(String url, String text) throws IOException
    {
        HttpPost post = new HttpPost(url);
        // The body is always encoded as UTF-8.
        post.setEntity(new StringEntity(text, "UTF-8"));
        return execute(post);
    }

    @Override
    protected ResponseBase open(String url, String contentType, String content) throws IOException
    {
        HttpPost post = new HttpPost(url);
        StringEntity entity = new StringEntity(content, "UTF-8");
        // The content type replaces the header as given, but the bytes stay UTF-8, so it should
        // not name another charset.
        entity.setContentType(contentType);
        post.setEntity(entity);
        return execute(post);
    }

    private ResponseBase execute(HttpUriRequest request) throws IOException
    {
        if (version != null)
            request.setHeader(HttpHeaders.USER_AGENT, version);
        return new EntityResponse(client.execute(request));
    }

    /**
     * The copy makes its own client rather than sharing this one's.
     */
    @Override
    protected HttpFetcher clone()
    {
        return new DefaultFetcher();
    }
}
