package com.solnelix.android.entity;

import java.io.Serializable;

/**
 * What every backend call answers: whether it succeeded and a message; each subclass adds its
 * "results".
 */
public class Result implements Serializable {

    /**
     * False until set, so AppService.request treats an answer without "success" as a refusal.
     */
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For example "UserResult{success=true, message=null}"; the results are not printed.
        return getClass().getSimpleName() + "{success=" + success + ", message=" + message + "}";
    }
}
