package cn.jiguang.net;

import java.util.LinkedHashMap;
import java.util.Map;

// A GET request: the URL and its request headers.
public class HttpRequest {

    final String url;
    /**
     * Keeps insertion order. Setting a name again replaces its value but keeps its first position.
     */
    final Map<String, String> properties = new LinkedHashMap<String, String>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setRequestProperty(String name, String value) {
        properties.put(name, value);
    }
}
