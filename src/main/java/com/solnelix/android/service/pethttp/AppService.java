package com.solnelix.android.service.pethttp;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.Config;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.url.RestApi;
import com.student.bean.ReaderResult;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;

/**
 * The backend client: posts each request to its RestApi URL and hands the parsed answer to a
 * ServiceFinished on the main thread. Requests are tagged with their callback's Context, so
 * stop(context, true) cancels a screen's calls.
 */
public class AppService {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static AppService instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized AppService getInstance(Context context) {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    public void stop(Context context, boolean mayInterruptIfRunning) {
        if (context != null) {
            client.cancelRequests(context, mayInterruptIfRunning);
        }
    }

    public void login(String phone, String pwd, ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        request(RestApi.User.login, params, UserResult.class, finished);
    }

    public void registerNoInfo(String phone, String pwd, ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        request(RestApi.User.registerNoInfo, params, UserResult.class, finished);
    }

    public void stuRegisterV3(String name, String phone, String pwd, String gender, String headImg,
                              String age, String level, String signature,
                              ServiceFinished<UserResult> finished) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("gender", gender);
        params.put("headImg", headImg);
        params.put("age", age);
        params.put("level", level);
        params.put("signature", signature);
        request(RestApi.stuRegisterV3, params, UserResult.class, finished);
    }

    public void addReader(ServiceFinished<ReaderResult> finished) {
        request(RestApi.addReader, new RequestParams(), ReaderResult.class, finished);
    }

    /**
     * Posts params to url for the signed-in user (userId, and readerId for the library) and parses
     * the body as type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void request(String url, RequestParams params, final Class<? extends Result> type,
                 final ServiceFinished finished) {
        Config config = Config.getAppConfig(finished.getContext());
        String userId = config.getUserId();
        if (!params.has("userId") && userId != null && !userId.isEmpty()) {
            params.put("userId", userId);
        }
        if (url.startsWith(RestApi.BOOK_HOST) && !params.has("readerId")) {
            params.put("readerId", config.getReader().getReaderId());
        }
        finished.start();
        client.post(finished.getContext(), url, params,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        Result result;
                        try {
                            result = JSON.parseObject(new String(body, UTF_8), type);
                        } catch (RuntimeException e) {
                            failed(e.toString());
                            return;
                        }
                        if (result == null) {
                            failed("empty answer from " + url);
                        } else if (result.isSuccess()) {
                            finished.onSuccess(result);
                            finished.finish();
                        } else {
                            StringResult refusal = new StringResult();
                            refusal.setMessage(result.getMessage());
                            finished.onNotSuccess(refusal);
                            finished.finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        failed(error != null ? error.toString() : "HTTP " + statusCode);
                    }

                    private void failed(String message) {
                        Result result = new Result();
                        result.setMessage(message);
                        finished.onFailed(result);
                        finished.finish();
                    }
                });
    }
}
