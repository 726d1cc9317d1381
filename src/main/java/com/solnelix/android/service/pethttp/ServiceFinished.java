package com.solnelix.android.service.pethttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.StringResult;

/**
 * The callback of an AppService request, called on the main thread: onSuccess when the backend
 * says success, onNotSuccess when it refuses, onFailed on a transport error, onFinished always.
 * With showProgress a ProgressDialog covers an Activity from the request until the end.
 */
public class ServiceFinished<T> {

    private final Context context;
    private final boolean showProgress;
    private final String progressMessage;
    private ProgressDialog progressDialog;

    public ServiceFinished(Context context) {
        this(context, false, null);
    }

    public ServiceFinished(Context context, boolean showProgress) {
        this(context, showProgress, null);
    }

    public ServiceFinished(Context context, boolean showProgress, String progressMessage) {
        this.context = context;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
    }

    public Context getContext() {
        return context;
    }

    void start() {
        // Only a live Activity can host a dialog window; a non-Activity context, or an Activity
        // that is already finishing, gets no progress dialog and the request runs without one.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, progressMessage, true);
        }
    }

    void finish() {
        // The dialog may be gone already, so it is dismissed only while still showing; onFinished
        // then runs whether or not a dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onFinished();
    }

    public void onSuccess(T result) {
    }

    public void onNotSuccess(StringResult result) {
    }

    public void onFailed(Result result) {
    }

    public void onFinished() {
    }
}
