/*
 * Carries only the HTTP status code of a request that httpGet made.
 */
package cn.jiguang.net;

public class HttpResponse {

    private final int responseCode;

    HttpResponse(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
